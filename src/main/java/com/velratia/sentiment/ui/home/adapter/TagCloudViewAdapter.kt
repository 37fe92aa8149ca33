/*
 * Feeds hot words to a 3D tag cloud view. The cloud reads the count and then asks for one view per
 * position, and each view is a newly inflated label with the word's name on a randomly picked
 * circle background. setData replaces the list and notifies the cloud to rebuild.
 */
package com.velratia.sentiment.ui.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.moxun.tagcloudlib.view.TagsAdapter
import com.velratia.sentiment.R

/**
 * 下面是3D标签适配
 */
class TagCloudViewAdapter(private val mContext: Context, private var mList: List<HotWordInfo>) : TagsAdapter() {
    /**
     * Each getView call picks one of these five backgrounds at random, so a tag's color can change
     * whenever the cloud rebuilds its views.
     */
    private val mColor = mutableListOf(
        R.drawable.circle_1,
        R.drawable.circle_2,
        R.drawable.circle_3,
        R.drawable.circle_4,
        R.drawable.circle_5
    )

    private val inflater: LayoutInflater =
        mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return mList.size
    }

    override fun getView(context: Context, position: Int, parent: ViewGroup): View {
        val info =
            mList[position]
        val holder: ViewHolder = ViewHolder()
        // A new view is inflated with no parent on every call, and the holder stored in its tag is
        // never read back.
        val view = inflater.inflate(R.layout.layout_3d_item, null)
        holder.tv_content = view.findViewById(com.meldebex.yuqing.R.id.tv_content)

        view.tag = holder

        holder.tv_content!!.apply {
            text = mList[position].name
            setBackgroundResource(
                mColor.shuffled().take(
                    1
                )[0]
            )
        }
        return view
    }

    fun setData(list: List<HotWordInfo>) {
        this.mList = list
        notifyDataSetChanged()
    }

    inner class ViewHolder {
        var tv_content: TextView? = null
    }

    override fun getItem(position: Int): Any {
        return mList[position]
    }

    /**
     * Every position returns the same popularity, so no tag is weighted above the others.
     */
    override fun getPopularity(position: Int): Int {
        return 7
    }

    override fun onThemeColorChanged(view: View, themeColor: Int) {

    }
}
