/*
 * Builds the home screen: a three-column module grid in a CoreRecyclerView, topped by a header
 * with a looping banner pager, its page indicator and a nested three-column grid of header
 * modules. initUI creates all adapters around lists the fragment keeps, and the presenter later
 * fills them through showBannerList and showModelList, which refill those same lists in place and
 * notify the adapters. Grid, banner and header-grid clicks all go through jumpModule, which
 * records an event and opens an activity named by the module. The show methods and doInterval use
 * non-null assertions on objects made in initUI, so they need initUI to have run first.
 */
package com.prilevio.service.ui.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.prilevio.common.base.CoreBaseFragment
import com.prilevio.common.bean.ModelBean
import com.prilevio.common.utils.LogUtil
import com.prilevio.common.utils.StatusBarUtil
import com.prilevio.common.widget.decoration.GridItemDecoration
import com.prilevio.common.widget.helper.HeaderAndFooterWrapper
import com.prilevio.common.widget.recyclerview.BaseQuickAdapter
import com.prilevio.common.widget.recyclerview.BaseViewHolder
import com.prilevio.common.widget.recyclerview.CoreRecyclerView
import com.prilevio.common.widget.recyclerview.listener.OnItemClickListener
import com.prilevio.common.widget.recyclerview.recyclerviewpager.CirclePageIndicator
import com.prilevio.common.widget.recyclerview.recyclerviewpager.LoopRecyclerViewPager
import com.prilevio.common.widget.recyclerview.recyclerviewpager.RecyclerViewPager
import com.prilevio.common.widget.recyclerview.recycleview.adapter.BaseRecycleViewAdapter
import com.prilevio.service.R
import com.prilevio.service.mvp.contract.HomeContract
import com.prilevio.service.mvp.model.HomeModel
import com.prilevio.service.mvp.presenter.HomePresenter
import com.prilevio.service.ui.adapter.HomeBannerAdapter
import com.prilevio.vehicleservice.aop.statistics.aspect.MengPostManager
import com.prilevio.vehicleservice.base.JumpApplication
import com.prilevio.vehicleservice.base.ResumeBaseFragment
import com.prilevio.vehicleservice.mvp.presenter.JumpPresenter

/**
 * 主页
 */
class HomeFragment : ResumeBaseFragment<HomePresenter, HomeModel>(), HomeContract.HomeView, CoreBaseFragment.OnBackToFirstListener {

    /**
     * Stays null until initUI runs; showBannerList checks it so that banner data arriving earlier
     * only fills the list.
     */
    var mBannerAdapter: HomeBannerAdapter? = null
    var mHeaderRecyclerView: RecyclerView? = null
    var mHeaderView: View? = null
    var mHeaderViewModel1: View? = null
    var mHeaderViewModel2: View? = null
    var mVpBanner: LoopRecyclerViewPager? = null

    /**
     * The banner adapter holds the mBannerList object itself, so the list is cleared and refilled
     * rather than replaced; a new list would leave the adapter showing stale data.
     */
    override fun showBannerList(bannerList: List<ModelBean>?) {
        mBannerList.clear()
        if (bannerList != null) {
            mBannerList.addAll(bannerList)
        }
        // The indicator is rebuilt with the new count and set back to the first page, so it
        // matches the refreshed banners.
        if (mBannerAdapter != null) {
            mHeaderView!!.findViewById<CirclePageIndicator>(R.id.indicator).initData(mBannerList.size, 0)
            mHeaderView!!.findViewById<CirclePageIndicator>(R.id.indicator).currentPage = 0
            mBannerAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * mModelList is the list given to the grid adapter in initUI, so it is refilled in place; the
     * non-null assertion means this must not run before initUI.
     */
    override fun showModelList(modelList: List<ModelBean>?) {
        mModelList.clear()
        if (modelList != null) {
            mModelList.addAll(modelList)
        }
        mBaseQuickAdapter!!.notifyDataSetChanged()
    }

    /**
     * 无限轮播跳转
     * @param position 要跳转的position
     */
    override fun doInterval(position: Int) {
        // Called with the position of the next banner; the looping pager's position can keep
        // growing past the list size, and OnPageChanged maps it back with a modulo.
        mVpBanner!!.smoothScrollToPosition(position)
    }

    override fun getLayoutId() = R.layout.fragment_home

    var mModelList: ArrayList<ModelBean> = ArrayList<ModelBean>()

    var mBaseQuickAdapter: BaseQuickAdapter<*, *>? = null
    var mBannerList: ArrayList<ModelBean> = ArrayList<ModelBean>()

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        // The cast keeps the presenter's list object, so the fragment and the presenter share one
        // banner list.
        mBannerList = mPresenter.bannerList2 as ArrayList<ModelBean>
        mBannerAdapter = HomeBannerAdapter(mBannerList)
        mBaseQuickAdapter = object : BaseQuickAdapter<ModelBean, BaseViewHolder>
        (R.layout.item_home, mModelList) {
            override fun convert(helper: BaseViewHolder, item: ModelBean) {
                helper.setImageResource(R.id.iv_home_icon, item.res)
                helper.setText(R.id.tv_home_text, item.text)
                helper.setText(R.id.tv_home_desc, item.desc)
            }
        }

        val manager = GridLayoutManager(activity, 3)
        getView()!!.findViewById<CoreRecyclerView>(R.id.coreRecyclerView).init(manager, mBaseQuickAdapter!!)
        // The overridden side flags return true for all four sides of every item.
        getView()!!.findViewById<CoreRecyclerView>(R.id.coreRecyclerView).recyclerView.addItemDecoration(object : GridItemDecoration(activity, 0, resources.getColor(R.color.colorDivider)) {
            override fun getItemSidesIsHaveOffsets(itemPosition: Int): BooleanArray {
                return booleanArrayOf(true, true, true, true)
            }
        })

        getView()!!.findViewById<CoreRecyclerView>(R.id.coreRecyclerView).addOnItemClickListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The adapter is the grid adapter built above, so its items are ModelBean.
                val item = adapter!!.getItem(position) as ModelBean
                jumpModule(item)
            }
        })

        // Headers are inflated without a parent. The banner header goes first, then the service
        // section; the recommend section goes into the nested header grid rather than the outer
        // list.
        mHeaderView = View.inflate(activity, R.layout.header_home, null)
        mHeaderViewModel1 = View.inflate(activity, R.layout.item_header_service_section, null)
        mHeaderViewModel2 = View.inflate(activity, R.layout.item_header_recommend_section, null)
        getView()!!.findViewById<CoreRecyclerView>(R.id.coreRecyclerView).addHeaderView(mHeaderView)
        getView()!!.findViewById<CoreRecyclerView>(R.id.coreRecyclerView).addHeaderView(mHeaderViewModel1)

        mVpBanner = mHeaderView!!.findViewById<View>(R.id.vp_banner) as LoopRecyclerViewPager
        mVpBanner!!.addOnPageChangedListener(object : RecyclerViewPager.OnPageChangedListener {
            override fun OnPageChanged(oldPosition: Int, newPosition: Int) {
                // Loop pager positions are reduced to a real index, e.g. with 4 banners position 9
                // gives page 1. Int modulo by zero throws, so this needs a non-empty banner list
                // whenever pages change.
                LogUtil.i(TAG, "newPosition = " + newPosition % mBannerList.size)
                mHeaderView!!.findViewById<CirclePageIndicator>(R.id.indicator).currentPage = newPosition % mBannerList.size
            }
        })
        // The pager scrolls horizontally and gets its layout manager before its adapter.
        mVpBanner!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mVpBanner!!.setAdapter(mBannerAdapter)
        mBannerAdapter!!.setOnItemClickListener(object : HomeBannerAdapter.OnItemClickListener {
            override fun onItemClick(item: ModelBean, position: Int) {
                LogUtil.i(TAG, "itemData = " + item)
                jumpModule(item)
            }
        })

        mHeaderRecyclerView = mHeaderView!!.findViewById<RecyclerView>(R.id.recyclerView)
        val gridLayoutManager = GridLayoutManager(activity, 3)
        mHeaderRecyclerView!!.layoutManager = gridLayoutManager
        // Header modules come straight from the presenter and show only icon and title; the
        // description view is hidden.
        val adapter = object : BaseRecycleViewAdapter<ModelBean, BaseViewHolder>
        (R.layout.item_home, mPresenter.getHeaderModelList()) {
            override fun onItemClick(position: Int, item: ModelBean) {
                LogUtil.i(TAG, "itemData = " + item)
                jumpModule(item)
            }

            override fun convert(helper: BaseViewHolder, item: ModelBean) {
                helper.setImageResource(R.id.iv_home_icon, item.res)
                helper.setText(R.id.tv_home_text, item.text)
                helper.setVisible(R.id.tv_home_desc, false)
            }

        }

        // The wrapper, not the inner adapter, is attached, so the recommend section sits above the
        // header modules.
        val mHeaderAndFooterWrapper = HeaderAndFooterWrapper(adapter)
        mHeaderAndFooterWrapper.addHeaderView(mHeaderViewModel2)
        mHeaderRecyclerView!!.adapter = mHeaderAndFooterWrapper


        // Sets up the indicator for whatever the shared banner list holds at this point, starting
        // on the first page.
        mHeaderView!!.findViewById<CirclePageIndicator>(R.id.indicator).initData(mBannerList.size, 0)
        mHeaderView!!.findViewById<CirclePageIndicator>(R.id.indicator).currentPage = 0
    }

    override fun initData() {
        // The list reaches the view through showModelList.
        mPresenter.getModelList()
    }


    /**
     * 跳转到模块
     */
    private fun jumpModule(module: ModelBean?) {
        // A null module does nothing.
        if (module != null) {
            // The event is recorded before the action check, so modules without an action are
            // still counted.
            MengPostManager.onEvent(mContext, module.eventId)
            // A null or empty action means the module has no screen; a toast is shown instead.
            if (module.action == null || module.action.isEmpty()) {
                showToast(R.string.no_supports)
                return
            }
            val jumpConfig = JumpPresenter.JumpConfig()
                    .setContext(activity)
                    .setBundle(module.bundle)
            // The action must be a fully qualified Activity class name; Class.forName throws
            // ClassNotFoundException when no such class exists.
            JumpApplication.getInstance().jump(jumpConfig, Class.forName(module.action) as Class<out Activity>)
        }
    }

    override fun onAttach(context: Context?) {
        LogUtil.i(TAG, "onAttach")
        super.onAttach(context)
    }

    override fun onDetach() {
        LogUtil.i(TAG, "onDetach")
        super.onDetach()
    }

    /**
     * Reapplies the translucent status bar whenever the base fragment reports a resume.
     */
    override fun onCustomResume() {
        StatusBarUtil.setTranslucentForImageViewInFragment(activity, null)
    }

    /**
     * Returning to the first fragment is handled as a back press.
     */
    override fun onBackToFirstFragment() {
        onBackPressedSupport()
    }

}
