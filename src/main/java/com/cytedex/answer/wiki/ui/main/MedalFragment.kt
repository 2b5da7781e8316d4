/*
 * Shows medals in a three-column grid with two tabs: every medal, or only those in
 * App.sCurMedalList. The mShowMedalType string, set by the tab click handlers, decides how many
 * cells the adapter reports and how a cell position maps to a medal index. In "all" mode the
 * position is the medal index into the presenter's name and image lists. In "my" mode the position
 * indexes App.sCurMedalList, whose entries are medal indices.
 */
package com.cytedex.answer.wiki.ui.main

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.cytedex.answer.wiki.App
import com.cytedex.answer.wiki.R
import com.cytedex.answer.wiki.dialog.MedalDialog
import com.cytedex.answer.wiki.mvp.contract.MedalContract
import com.cytedex.answer.wiki.mvp.presenter.MedalPresenter

class MedalFragment : Fragment(), MedalContract.View {
    var mMedalPresenter: MedalContract.Presenter? = null
    var mListView: RecyclerView? = null
    var mAllMedalTxt: TextView? = null
    var mMyMedalTxt: TextView? = null
    var mNullLayout: LinearLayout? = null

    var adapter = MedalAdapter()
    /**
     * Only "all" and "my" are bound by the adapter; any other value leaves cells with just their
     * visibility and click handler set.
     */
    var mShowMedalType = "all"
    /**
     * Runs after onCreateView, so the tab views exist when the listeners are attached; the
     * adapter's "all" count reads the presenter, so it must be set before the grid lays out.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mMedalPresenter = MedalPresenter()
        mAllMedalTxt?.setOnClickListener {
            // The "my" tab hides the grid when the list is empty, so switching back to "all"
            // restores it.
            mListView?.visibility = View.VISIBLE
            mNullLayout?.visibility = View.GONE
            mShowMedalType = "all"
            mAllMedalTxt?.setTextColor(Color.parseColor("#ffffff"))
            mMyMedalTxt?.setTextColor(Color.parseColor("#a5c7f8"))
            adapter.notifyDataSetChanged()
        }
        mMyMedalTxt?.setOnClickListener {
            mShowMedalType = "my"
            mMyMedalTxt?.setTextColor(Color.parseColor("#ffffff"))
            mAllMedalTxt?.setTextColor(Color.parseColor("#a5c7f8"))
            // With no earned medals the empty-state layout replaces the grid instead of showing
            // zero cells.
            if (App.sCurMedalList.size > 0) {
                adapter.notifyDataSetChanged()
            } else {
                mListView?.visibility = View.GONE
                mNullLayout?.visibility = View.VISIBLE
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_medal, container, false)
        mListView = view.findViewById(R.id.list)
        mAllMedalTxt = view.findViewById(R.id.all_medal)
        mMyMedalTxt = view.findViewById(R.id.my_medal)
        mNullLayout = view.findViewById(R.id.null_layout)
        mListView?.layoutManager = GridLayoutManager(requireContext(), 3)
        mListView?.adapter = adapter
        return view
    }

    override fun refreshUI() {
        adapter.notifyDataSetChanged()
    }

    override fun setPresenter(presenter: MedalContract.Presenter?) {
        mMedalPresenter = presenter
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var medalName: TextView
        var medalImg: ImageView
        var layout: LinearLayout

        init {
            medalName = itemView.findViewById(R.id.medal_name)
            medalImg = itemView.findViewById(R.id.medal_img)
            layout = itemView.findViewById(R.id.layout)
        }
    }

    inner class MedalAdapter : RecyclerView.Adapter<ViewHolder>() {
        var mGson = Gson()
        var medalJson = ""
        override fun getItemCount(): Int {
            medalJson = mGson.toJson(App.sCurMedalList)
            return if (mShowMedalType == "my") {
                App.sCurMedalList.size
            } else {
                // The full count comes from the presenter's name list, so a presenter must be set
                // by this point.
                mMedalPresenter?.getMedalStrs()!!.size
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_medal_grid, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Holders are recycled, so visibility and alpha are reset on every bind.
            holder.layout.visibility = View.VISIBLE
            if (mShowMedalType == "all") {
                // Medals not yet earned are shown dimmed
                holder.medalImg.alpha = 0.3F
                holder.medalName.text = mMedalPresenter?.getMedalStrs()!![position]
                holder.medalImg.setImageResource(mMedalPresenter?.getMedalImgs()!![position])
                // In this mode the position itself is the medal index; with sCurMedalList [0, 4],
                // cells 0 and 4 show at full opacity and the rest stay at 0.3.
                if (App.sCurMedalList.contains(position)) {
                    holder.medalImg.alpha = 1F
                }
            } else if (mShowMedalType == "my") {
                // With sCurMedalList [0, 4], position 1 gives medal index 4, which selects both
                // the image and the name.
                val medalIndex = App.sCurMedalList[position]
                holder.medalImg.alpha = 1F
                holder.medalImg.setImageResource(mMedalPresenter?.getMedalImgs()!![medalIndex])
                holder.medalName.text = mMedalPresenter?.getMedalStr(medalIndex)!!
            }
            holder.layout.setOnClickListener {
                // The dialog receives the medal index, so in "my" mode the position is first
                // mapped through sCurMedalList.
                MedalDialog(requireContext(), if (mShowMedalType == "my") App.sCurMedalList[position] else position, mMedalPresenter!!).show()
            }
        }
    }

}
