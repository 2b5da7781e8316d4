/*
 * Shows the shared App.sCollectList as a scrolling list of titles, or an empty-state layout when
 * the list has no entries. onCreate wires the close button, sets visibility through updateUI and
 * attaches the single mAdapter. onResume calls updateUI again, so it runs twice on first open and
 * re-reads the list each time the screen comes back to the front. The adapter reads the shared
 * list directly on every count and bind, and a tapped row opens AnswerInfoActivity with its
 * position and the "collect" tag.
 */
package com.cytedex.answer.wiki.ui.my

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytedex.answer.wiki.App
import com.cytedex.answer.wiki.R
import com.cytedex.answer.wiki.ui.AnswerInfoActivity
import com.cytedex.answer.wiki.ui.BaseActivity

class CollectActivity : BaseActivity() {
    /**
     * One instance for the activity's life, so updateUI always notifies the same adapter the
     * RecyclerView holds.
     */
    var mAdapter:Adapter = Adapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collect)
        findViewById<ImageView>(R.id.close_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Runs before the adapter is attached, so its notify reaches no view and only the
        // visibility switch takes effect here.
        updateUI()
        //循环列表
        findViewById<RecyclerView>(R.id.listview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.listview).adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
        // Re-checks the list when the screen returns, for example from AnswerInfoActivity, so
        // changes to App.sCollectList made meanwhile show up.
        updateUI()
    }

    fun updateUI() {
        // Example: three entries hide none_layout, show the list and make getItemCount return 3;
        // zero entries do the reverse.
        if (App.sCollectList.size > 0) {
            findViewById<LinearLayout>(R.id.none_layout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.listview).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.none_layout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.listview).visibility = View.GONE
        }
        mAdapter?.notifyDataSetChanged()
    }

    inner class Adapter : RecyclerView.Adapter<ViewHolder>() {
        override fun getItemCount(): Int {
            return App.sCollectList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.title.text = App.sCollectList[position].text
            holder.layout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent: Intent = Intent(this@CollectActivity, AnswerInfoActivity::class.java)
                    // position is the row's index when it was bound, so it points into
                    // App.sCollectList as it stood then.
                    intent.putExtra("index", position)
                    intent.putExtra("type", "collect")
                    startActivity(intent)
                }
            })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_answer_normal, parent, false)
            return ViewHolder(view)
        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title = itemView.findViewById<TextView>(R.id.title)
        var layout = itemView.findViewById<RelativeLayout>(R.id.answer_layout)
    }
}
