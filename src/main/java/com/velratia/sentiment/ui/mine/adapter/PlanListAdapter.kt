/*
 * Binds plan rows. The second line depends on type: edit mode shows the creation time, and
 * selection mode (type 2) shows the warning state.
 */
package com.velratia.sentiment.ui.mine.adapter

import android.widget.TextView
import com.bs.base.base.CommonAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velratia.sentiment.R
import com.velratia.sentiment.ui.mine.model.PlanListInfo

class PlanListAdapter(type: Int?) : CommonAdapter<PlanListInfo>(R.layout.item_plan_list) {
    /*
     * 0,编辑
     * 2，选择方案
     */
    var type: Int? = 1

    init {
        // Registering these two ids sends taps on them to the activity's item-child click
        // listener.
        addChildClickViewIds(R.id.tv_delete,R.id.rl_left)
        // The constructor value replaces the property's default of 1.
        this.type = type
    }

    override fun convert(holder: BaseViewHolder, item: PlanListInfo) {

        holder.getView<TextView>(com.meldebex.yuqing.R.id.tv_name).text = item.schemeName
        if (type==null||type!=2){
            holder.setText(com.meldebex.yuqing.R.id.tv_time,item.createTime)
        }else{
            // Only warnSwitch equal to 1 shows the enabled text. A null, 0 or any other value sets
            // an empty string, so a recycled row keeps no old text.
            if (item.warnSwitch!=null&&item.warnSwitch==1){
                holder.setText(com.meldebex.yuqing.R.id.tv_time,"已开启预警")
            }else{
                holder.setText(com.meldebex.yuqing.R.id.tv_time,"")
            }
        }
    }
}
