/*
 * Loads a list of AnswerEntity items through an AnswerPresenter and shows their titles, or an
 * empty-state layout when none come back. mAnswerPresent is set only through setPresenter, and the
 * null-checked call in onCreate starts initHaveListData only once it is set. On success the result
 * replaces App.sHaveAnswerList, and the RecyclerView gets its layout manager and a fresh Adapter;
 * refreshUI then picks which view to show. Until that callback arrives the list has no adapter. A
 * tapped row opens AnswerInfoActivity with its position and the "haveanswer" tag.
 */
package com.cytedex.answer.wiki.ui.my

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
import com.cytedex.answer.wiki.db.entity.AnswerEntity
import com.cytedex.answer.wiki.mvp.contract.AnswerContract
import com.cytedex.answer.wiki.mvp.presenter.AnswerPresenter
import com.cytedex.answer.wiki.ui.AnswerInfoActivity
import com.cytedex.answer.wiki.ui.BaseActivity
import android.content.Intent

class HaveAnswerActivity : BaseActivity(), AnswerContract.View {
    /**
     * Stays null unless setPresenter is called, and in that case the load in onCreate is skipped.
     */
    var mAnswerPresent: AnswerContract.Presenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_haveanswer)
        AnswerPresenter(this, this)
        findViewById<ImageView>(R.id.close_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        mAnswerPresent?.initHaveListData(object : AnswerContract.CallBackModel {
            override fun success(any: Any?) {
                // Empties the old list object before the reference is swapped, so any other holder
                // of that old list sees it empty.
                App.sHaveAnswerList.clear()
                // The cast needs success to deliver a non-null ArrayList; any other value throws
                // here.
                App.sHaveAnswerList = any as ArrayList<AnswerEntity>
                //循环列表
                findViewById<RecyclerView>(R.id.listview).layoutManager =
                    LinearLayoutManager(this@HaveAnswerActivity)
                // The adapter reads App.sHaveAnswerList on every call, so it sees the list
                // assigned just above.
                findViewById<RecyclerView>(R.id.listview).adapter = Adapter()

                // Must follow the assignment. For example, 4 loaded entries hide none_layout and
                // show the list, while 0 entries show only none_layout.
                refreshUI()
            }

            override fun error(error: String?) {
            }
        })

    }

    /**
     * Only switches visibility and never notifies the adapter, so row contents change only when a
     * new adapter is set.
     */
    override fun refreshUI() {
        if (App.sHaveAnswerList.size > 0) {
            findViewById<LinearLayout>(R.id.none_layout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.listview).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.none_layout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.listview).visibility = View.GONE
        }
    }

    override fun setPresenter(presenter: AnswerContract.Presenter?) {
        mAnswerPresent = presenter
    }

    inner class Adapter : RecyclerView.Adapter<ViewHolder>() {
        override fun getItemCount(): Int {
            return App.sHaveAnswerList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.title.text = App.sHaveAnswerList[position].text
            holder.layout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent: Intent = Intent(this@HaveAnswerActivity, AnswerInfoActivity::class.java)
                    // The bind-time index into App.sHaveAnswerList, paired with the "haveanswer"
                    // tag that sets this screen apart from the other list screens.
                    intent.putExtra("index", position)
                    intent.putExtra("type", "haveanswer")
                    startActivity(intent)
                }
            })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // attachToRoot is false because the RecyclerView adds the row view itself.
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
