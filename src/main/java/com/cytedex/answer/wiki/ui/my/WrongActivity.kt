/*
 * Displays App.sWrongList as a list of titles, or an empty-state layout when the list has no
 * entries. All setup happens once in onCreate: the close button is wired, visibility is chosen
 * from the list's size, and a new Adapter that reads App.sWrongList directly is attached. There is
 * no onResume refresh and no notify call, so the empty-or-list choice reflects the list as it was
 * when the screen opened. A tapped row opens AnswerInfoActivity with its position and the "wrong"
 * tag.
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

class WrongActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wrong)
        findViewById<ImageView>(R.id.close_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Example: two entries hide none_layout and show two rows, while an empty list shows only
        // none_layout.
        if (App.sWrongList.size > 0) {
            findViewById<LinearLayout>(R.id.none_layout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.listview).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.none_layout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.listview).visibility = View.GONE
        }
        //循环列表
        findViewById<RecyclerView>(R.id.listview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.listview).adapter = Adapter()
    }

    inner class Adapter : RecyclerView.Adapter<ViewHolder>() {


        override fun getItemCount(): Int {
            return App.sWrongList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.title.text = App.sWrongList[position].text
            holder.layout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent: Intent = Intent(this@WrongActivity, AnswerInfoActivity::class.java)
                    // The bind-time position in App.sWrongList; the "wrong" tag is what separates
                    // this screen's launches from the collect and haveanswer ones.
                    intent.putExtra("index", position)
                    intent.putExtra("type", "wrong")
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
        /**
         * Looked up once per holder and reused whenever the holder is rebound to another position.
         */
        var title = itemView.findViewById<TextView>(R.id.title)
        var layout = itemView.findViewById<RelativeLayout>(R.id.answer_layout)

    }
}
