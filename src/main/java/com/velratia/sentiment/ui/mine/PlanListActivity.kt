/*
 * Shows a paged list of plans loaded through PlanViewModel.getPlanList and works in one of two
 * modes chosen by type. When type is 2, tapping a row opens the warning settings for that plan. In
 * any other mode, tapping a row opens the plan editor with the plan id, and the title bar offers a
 * new-plan action. In both modes, the delete control asks for confirmation before calling
 * deletePlan. A refreshPlanList event reloads the list through recyclerViewUtils.call().
 */
package com.velratia.sentiment.ui.mine

import com.alibaba.android.arouter.facade.annotation.Route
import com.velratia.sentiment.config.ARouterPath
import android.app.Dialog
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bs.base.bean.MessageEvent
import com.bs.base.widget.SwipeItemLayout
import com.velratia.sentiment.R
import com.velratia.sentiment.base.BaseRecyclerViewActivity
import com.velratia.sentiment.config.EventId
import com.velratia.sentiment.ui.mine.adapter.PlanListAdapter
import com.velratia.sentiment.ui.mine.model.PlanListInfo
import com.velratia.sentiment.ui.mine.viewmodel.PlanViewModel
import com.velratia.sentiment.util.DialogHelper

@Route(path = ARouterPath.planList)
class PlanListActivity : BaseRecyclerViewActivity<PlanViewModel>() {
    /**
     * Only 2 selects selection mode. A null, 0 or any other value behaves as edit mode here and in
     * PlanListAdapter.
     */
    @JvmField
    /*
     * 0,编辑
     * 2，选择方案
     */
    var type: Int? = 0
    override fun setContentId(): Int {
        return R.layout.activity_plan_list
    }

    var cancelDialog: Dialog? = null

    /**
     * The page number is passed unchanged to the ViewModel, which loads that page.
     */
    override fun getData(page: Int) {
        viewModel.getPlanList(page)
    }

    override fun initAdapter() {
        // The adapter takes a copy of type when it is built, so changing type afterwards does not
        // affect how rows are bound.
        mAdapter = PlanListAdapter(type)
        // The cast of getItem to PlanListInfo throws if there is no item at that position.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val info = mAdapter?.getItem(position) as PlanListInfo
            when (view.id) {
                R.id.tv_delete -> {
                    // Built per click so the confirm action deletes the item that was tapped
                    cancelDialog = DialogHelper.getTwoButtonDialog(this, "提示", "确认删除此方案吗？\n删除后不可恢复", {
                    }, {
                        // The first lambda is the cancel action and does nothing. This confirm
                        // action deletes the id that was captured at click time.
                        viewModel.deletePlan(info.id)
                    })
                    // The field always points to the most recently built dialog. Earlier dialogs
                    // are no longer referenced.
                    cancelDialog?.show()
                }
                R.id.rl_left -> {
                    // In selection mode, the tapped plan's id goes to warning settings. In edit
                    // mode, the same id opens the plan creator so the plan can be edited.
                    if (type != null && type == 2) {
                        ARouter.getInstance()
                            .build(ARouterPath.warningSetting)
                            .withString("id", info.id)
                            .navigation()
                    } else {
                        ARouter.getInstance()
                            .build(ARouterPath.planCreate)
                            .withString("id", info.id)
                            .navigation()
                    }
                }

            }
        }

    }

    override fun initViews() {
        super.initViews()
        if (type != null && type == 2) {
            titleView?.setTitleWhite("选择方案")
        } else {
            titleView?.setTitleWhite("方案列表")
            titleView?.right_txt?.visibility = View.VISIBLE
            titleView?.right_txt?.text = "新建方案"
            titleView?.right_txt?.textSize = 16f
            titleView?.right_txt?.setTextColor(resources.getColor(R.color.blue_them))
            titleView?.right_txt?.setOnClickListener {
                // The plan creator opens without an id here, which starts a new plan rather than
                // editing one.
                ARouter.getInstance()
                    .build(ARouterPath.planCreate)
                    .navigation()
            }
            // The swipe touch listener is added only outside selection mode, so rows can be swiped
            // only when plans are being managed.
            rvContent!!.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(this))
        }

    }

    /**
     * The base handler runs first. Only refreshPlanList triggers a reload here.
     */
    override fun onEventMainThread(message: MessageEvent) {
        super.onEventMainThread(message)
        when (message.msgType) {
            EventId.refreshPlanList -> {
                recyclerViewUtils?.call()
            }
        }
    }
}
