// Stand-in for com.angcyo.dsladapter (DslAdapter, not served): a small RecyclerView adapter.
package com.angcyo.dsladapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class DslAdapterItem {
    var itemTag: String? = null
    var itemLayoutId = 0
    var itemBottomInsert = 0
    var itemClick: ((View) -> Unit)? = null
    var itemBindOverride: ((DslViewHolder) -> Unit)? = null
    var itemDslAdapter: DslAdapter? = null

    open fun onItemBind(itemHolder: DslViewHolder, itemPosition: Int, adapterItem: DslAdapterItem, payloads: List<Any>) {
        itemClick?.let { click -> itemHolder.itemView.setOnClickListener { click(it) } }
        itemBindOverride?.invoke(itemHolder)
    }

    /** 带 payload 局部刷新：已显示的立即重新绑定，否则通知列表 */
    fun updateAdapterItem(payload: Any) {
        val adapter = itemDslAdapter ?: return
        val position = adapter.adapterItems.indexOf(this)
        val holder = adapter.recyclerView?.findViewHolderForAdapterPosition(position) as DslViewHolder?
        if (holder == null) adapter.notifyItemChanged(position, payload) else onItemBind(holder, position, this, listOf(payload))
    }
}

class DslViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val context: Context get() = itemView.context
    /**
     * Looks each view up with findViewById on every call, since this stub keeps no view cache,
     * unlike the library's DslViewHolder, which caches the views it finds.
     */
    fun <T : View> v(id: Int): T? = itemView.findViewById(id)
    fun view(id: Int): View? = v(id)
    fun tv(id: Int): TextView? = v(id)
    fun et(id: Int): EditText? = v(id)
}

class DslAdapter : RecyclerView.Adapter<DslViewHolder>() {
    val adapterItems = mutableListOf<DslAdapterItem>()
    var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun addLastItem(item: DslAdapterItem) = insertItem(item, adapterItems.size)

    /** 插入到 index，列表不够长时放到最后 */
    fun insertItem(item: DslAdapterItem, index: Int) {
        val at = index.coerceAtMost(adapterItems.size)
        item.itemDslAdapter = this
        adapterItems.add(at, item)
        notifyItemInserted(at)
    }

    fun removeItem(item: DslAdapterItem) {
        val index = adapterItems.indexOf(item)
        if (index >= 0) {
            adapterItems.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override fun getItemCount() = adapterItems.size
    override fun getItemViewType(position: Int) = adapterItems[position].itemLayoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DslViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: DslViewHolder, position: Int) = onBindViewHolder(holder, position, mutableListOf())

    /**
     * This stub applies itemBottomInsert as the item layout's bottom margin, whereas the library
     * applies item inserts as offsets through its item decoration.
     */
    override fun onBindViewHolder(holder: DslViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = adapterItems[position]
        item.onItemBind(holder, position, item, payloads)
        (holder.itemView.layoutParams as RecyclerView.LayoutParams).bottomMargin = item.itemBottomInsert
    }
}

fun DslAdapter.findItemByTag(tag: String) = adapterItems.find { it.itemTag == tag }

fun List<Any>.containsPayload(payload: Any) = contains(payload)

fun View.setBgDrawable(drawable: Drawable?) {
    background = drawable
}
