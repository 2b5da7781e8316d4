/*
 * Runs the quiz home screen, showing answered count, score, IQ-coin balance, progress, the next
 * sign-in and score medal goals, and a horizontal strip of earned medals. onCreateView only binds
 * views; onActivityCreated creates the AnswerPresenter, loads its data and wires the buttons and
 * medal list. refreshUI runs after that data loads and on every resume, pulling fresh values from
 * the answer presenter and MedalPresenter. Starting a quiz needs unanswered questions left and
 * enough IQ coins. Medal rows come from App.sCurMedalList, each entry picking an image from
 * MedalPresenter's array.
 */
package com.cytedex.answer.wiki.ui.main

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dotools.umlibrary.UMPostUtils
import com.cytedex.answer.wiki.App
import com.cytedex.answer.wiki.R
import com.cytedex.answer.wiki.manager.ScoreManager
import com.cytedex.answer.wiki.mvp.contract.AnswerContract
import com.cytedex.answer.wiki.mvp.presenter.AnswerPresenter
import com.cytedex.answer.wiki.mvp.presenter.MedalPresenter
import com.cytedex.answer.wiki.ui.AnswerActivity
import com.cytedex.answer.wiki.ui.GetIQActivity

class HomeFragment : Fragment(), AnswerContract.View {

    var mStartBtn: Button? = null
    var mGetIQBtn: Button? = null

    var mCurToatal: TextView? = null
    var mCurScoreTxt: TextView? = null
    var mIQTxt: TextView? = null
    var mProcess: ContentLoadingProgressBar? = null
    var mSignMedalTxt: TextView? = null
    var mScoreMedalTxt: TextView? = null

    var mMedalListView: RecyclerView? = null
    /**
     * Built with the fragment, so it exists before the list view is bound; as an inner class it
     * reads mMedalPresenter while binding rows.
     */
    var mMedalAdapter = MedalAdapter()
    var mMedalPresenter = MedalPresenter()

    /**
     * Assigned in onActivityCreated or through setPresenter, whichever runs last, and read by
     * refreshUI and both click handlers.
     */
    private var mAnswerPresent: AnswerContract.Presenter? = null

    @SuppressLint("CheckResult")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Passing false leaves attaching the view to the fragment manager.
        val rootView = inflater.inflate(R.layout.fragment_home, container, false)

        mStartBtn = rootView.findViewById(R.id.start_btn)
        mGetIQBtn = rootView.findViewById(R.id.iq_btn)

        mCurToatal = rootView.findViewById(R.id.answer_txt_2)
        mCurScoreTxt = rootView.findViewById(R.id.score_txt)
        mIQTxt = rootView.findViewById(R.id.iq_count)
        mProcess = rootView.findViewById(R.id.process)

        mSignMedalTxt = rootView.findViewById(R.id.sign_medal_txt)
        mScoreMedalTxt = rootView.findViewById(R.id.score_medal_txt)
        mMedalListView = rootView.findViewById(R.id.medal_list)

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The presenter receives this fragment as its view; checkForceExit runs before the first
        // refresh once data has loaded.
        mAnswerPresent = AnswerPresenter(this, requireContext())
        mAnswerPresent?.initData(object : AnswerPresenter.CallBackPresenter {
            override fun onSuccess() {
                mAnswerPresent?.checkForceExit()
                refreshUI()
            }

        })

        mStartBtn?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // The in-progress index reaching the list size means every question is answered,
                // e.g. index 50 with 50 questions, so the user is told to look in settings and
                // nothing starts.
                if (mAnswerPresent?.getAnswerIngIndex()!! >= mAnswerPresent?.getAnswerList()!!.size) {
                    Toast.makeText(
                        requireContext(),
                        "您已答完全部题目，可在设置中查看",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // Block repeated taps until the delayed task below re-enables the button
                mStartBtn?.isClickable = false
                // The answer screen opens only if the presenter reports enough IQ coins; otherwise
                // ScoreManager shows a dialog or toast.
                if (mAnswerPresent?.checkEnoughIQ()!!) {
                    startActivity(Intent(requireActivity(), AnswerActivity::class.java))
                } else {
                    ScoreManager.getInstance().logicDialogOrToast(
                        requireActivity() as AppCompatActivity,
                        "IQ币不足 无法进行答题"
                    )
                }

                // The start click is logged whether or not a quiz actually started.
                UMPostUtils.onEvent(requireContext(), "fp_start_cilck");
                // Handler() binds to the calling thread's looper, here the main thread, so the
                // button is re-enabled on it 2000 ms later.
                Handler().postDelayed(object :Runnable{
                    override fun run() {
                        mStartBtn?.isClickable = true
                    }

                },2000)
            }
        })

        mGetIQBtn?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                startActivity(Intent(requireContext(), GetIQActivity::class.java))
                UMPostUtils.onEvent(requireContext(), "fp_iqb_click");

            }
        })

        //  奖章
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        // Medals scroll sideways in one row.
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        mMedalListView?.layoutManager = linearLayoutManager
        mMedalListView?.adapter = mMedalAdapter
    }

    override fun onResume() {
        super.onResume()
        refreshUI()
    }

    override fun refreshUI() {

        // Shows answered over total, for example "12/50".
        mCurToatal?.text = "${mAnswerPresent?.getAnswerIngIndex()!!}/${mAnswerPresent?.getTotal()}"
        mCurScoreTxt?.text = "我的得分 ${mAnswerPresent?.getScore()}"
        mIQTxt?.text = mAnswerPresent?.getIQ().toString()
        mSignMedalTxt?.text = mMedalPresenter.getNextSignMedalContent()
        mScoreMedalTxt?.text = mMedalPresenter.getNextScoreMedalContent()

        // Skipped when the total is zero so no division happens; toFloat avoids integer division,
        // e.g. 12/50 gives 0.24, scaled to 24.
        if (mAnswerPresent?.getTotal()!! > 0) {
            mProcess?.progress = ((mAnswerPresent?.getAnswerIngIndex()!!.toFloat() / mAnswerPresent?.getTotal()!! * 100).toInt())
        }
        // Rebinds every medal row because App.sCurMedalList may have changed while another screen
        // was shown.
        mMedalAdapter.notifyDataSetChanged()
    }

    override fun setPresenter(present: AnswerContract.Presenter?) {

        // Replaces any presenter created in onActivityCreated.
        mAnswerPresent = present
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var medalImg: ImageView = item.findViewById(R.id.medal_img)
        var layout: LinearLayout = item.findViewById(R.id.layout)
    }

    inner class MedalAdapter : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val item = inflater.inflate(R.layout.item_medal_small, parent, false)
            return ViewHolder(item)
        }

        override fun getItemCount(): Int {
            // The row count follows the shared App.sCurMedalList at each call, not a copy held by
            // the adapter.
            return App.sCurMedalList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Each list entry is an index into the medal image resource array, so entry 3 shows
            // getMedalImgs()[3].
            holder.medalImg.setImageResource(mMedalPresenter.getMedalImgs()!![App.sCurMedalList.get(position)])
        }
    }
}
