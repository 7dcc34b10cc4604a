/*
 * Builds one RecyclerView list out of a list of group configurations. Each group gets its own
 * ArcherCellAdapter, and these adapters are joined in config order into a single ConcatAdapter.
 * Every header, item and footer cell is wrapped in an ArcherCellEntry, which is kept both per
 * group and per cell. Lifecycle and activity callbacks are passed on to every cell. updateCell
 * works out visibility on the IO dispatcher and submits the shown entries of a group. Nothing is
 * submitted until every item cell has been updated once; then all groups are submitted together
 * and the first-load listeners fire. onCreate must run before updateCell, because it provides the
 * coroutine scope.
 */
package com.calverex.smart.personal.archer

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.IArcherContainerControl
import com.calverex.smart.archer.api.bean.ArcherConfigGroupData
import com.calverex.smart.archer.api.cell.IArcherCell
import com.calverex.smart.archer.api.extension.CustomCell
import com.calverex.smart.archer.api.extension.ICellShow
import com.calverex.smart.archer.api.group.IArcherGroup
import com.calverex.smart.archer.api.lifecycle.IActivityCallback
import com.calverex.smart.personal.archer.adapter.ArcherCellAdapter
import com.calverex.smart.personal.archer.adapter.ArcherCellEntry
import com.calverex.smart.personal.archer.adapter.DefaultArcherCellAdapter
import com.calverex.smart.personal.archer.adapter.DelegateCell
import com.calverex.smart.personal.archer.group.DefauleMenuListGroup
import com.calverex.smart.personal.archer.loader.ArcherConfigLoader
import com.calverex.smart.personal.archer.logger.LoggerFactory

import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * All setup happens in init. It fills the custom maps, builds the adapters and entries, creates
 * concatAdapter, and only then registers this object as a lifecycle observer.
 */
class ArcherContainer(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    jsonConfigList: List<ArcherConfigGroupData>?,
    customCellList: List<CustomCell>? = null,
    customShowList: List<ICellShow>? = null
) : DefaultLifecycleObserver, IArcherContainerControl, IActivityCallback {
    /**
     * Its adapter order follows listAdapterMap, which is filled in config order, so groups appear
     * on screen in the order they are configured.
     */
    val concatAdapter: ConcatAdapter

    private val logger = LoggerFactory.getLogger("ArcherContainer")

    /**
     * Holds one adapter per group name. updateCell looks up the adapter here by the entry's group
     * name.
     */
    private val listAdapterMap =
        mutableMapOf<String, ArcherCellAdapter>()

    /**
     * Holds every entry of each group in display order: header, then items, then footer. This
     * order also drives foreachCell and the first full submit.
     */
    private val groupEntryDataMap =
        linkedMapOf<String, MutableList<ArcherCellEntry>>()

    /**
     * Holds the same entry objects as the group's header and footer in groupEntryDataMap. They are
     * kept apart so both can be shown or hidden together in one pass.
     */
    private val groupHeaderOrFooterDataMap =
        linkedMapOf<String, MutableList<ArcherCellEntry>>()

    /**
     * Maps each cell to its entry. updateCell silently ignores any cell that has no entry here.
     */
    private val cellEntryDataMap =
        mutableMapOf<IArcherCell, ArcherCellEntry>()

    /**
     * Records cells that finished an update before the first full load. The set's size is compared
     * with itemCellCount.
     */
    private val cellLoaderSet =
        mutableSetOf<IArcherCell>()

    /**
     * Maps custom cells by name. A name found here takes precedence over the loader in
     * createArcherCell. If two custom cells share a name, the later one wins.
     */
    private val customCellMap =
        mutableMapOf<String, IArcherCell>()

    /**
     * Maps visibility overrides by name. A key equal to a group name decides the whole group, and
     * a key equal to a cell name decides only that cell.
     */
    private val customShowMap =
        mutableMapOf<String, ICellShow>()

    /**
     * Stores the last update job per cell so that a new update can cancel one still running. The
     * value is null if the scope was not set yet.
     */
    private val cellJobMap =
        mutableMapOf<IArcherCell, Job?>()

    /**
     * Becomes true once after the first full submit starts. From then on, each update submits only
     * its own group, and listener add and remove calls are ignored.
     */
    private val hasFirstCompleteLoad = AtomicBoolean()

    private val onFirstCompleteLoadListener = mutableSetOf<OnFirstCompleteLoadListener>()

    /**
     * Stays null until onCreate, so an updateCell call made before onCreate launches nothing.
     */
    private var lifecycleScope: LifecycleCoroutineScope? = null

    /**
     * Counts the item cells created in init, not headers or footers. This is the target for
     * cellLoaderSet.
     */
    private var itemCellCount = 0

    init {
        // Custom cells and shows with an empty name are skipped.
        customCellList?.forEach {
            if (it.name.isNotEmpty()) {
                customCellMap[it.name] = it.cell
            }
        }
        customShowList?.forEach {
            if (it.name.isNotEmpty()) {
                customShowMap[it.name] = it
            }
        }
        // A missing or empty name becomes a random hyphen-free UUID, so unnamed groups never
        // collide. A repeated explicit name throws.
        jsonConfigList?.forEach { groupData ->
            val name = groupData.name?.takeIf(String::isNotEmpty)
                ?: UUID.randomUUID().toString().replace("-", "")
            if (groupEntryDataMap.containsKey(name)) {
                throw IllegalArgumentException("group name cannot be repeated: $name")
            }
            // The group returned here decides the adapter. It is used directly if it is an
            // ArcherCellAdapter, wrapped if it is a decorator, or otherwise given the decorator
            // from toLocalGroupName, which is null for built-in names.
            val group = ArcherConfigLoader.getInstance(context)
                .newArcherGroup(name)

            val adapter: ArcherCellAdapter = when (group) {
                is ArcherCellAdapter -> group
                is IArcherGroupDecorator -> DefaultArcherCellAdapter(group)
                else -> {
                    DefaultArcherCellAdapter(name.toLocalGroupName())
                }
            }
            listAdapterMap[name] = adapter
            // Both lists are registered in their maps before they are filled, so the adds below
            // are visible through the maps.
            val list = mutableListOf<ArcherCellEntry>().also {
                groupEntryDataMap[name] = it
            }
            val headOrFooterList = mutableListOf<ArcherCellEntry>().also {
                groupHeaderOrFooterDataMap[name] = it
            }
            // Header entries take false as their third argument and go into both lists. A cell
            // that fails to be created yields null and is skipped.
            groupData.header?.cellType?.let { cellType ->
                createArcherCell(cellType)?.also { cell ->
                    val cellEntry = ArcherCellEntry(
                        name to group,
                        cellType to cell,
                        false
                    )
                    list.add(cellEntry)
                    headOrFooterList.add(cellEntry)
                    cellEntryDataMap[cell] = cellEntry
                }
            }
            // Item entries use the default third argument, and only these raise itemCellCount.
            groupData.items?.forEach { item ->
                createArcherCell(item.cellType)?.also { cell ->
                    val cellEntry = ArcherCellEntry(
                        name to group,
                        item.cellType to cell
                    )
                    list.add(cellEntry)
                    cellEntryDataMap[cell] = cellEntry
                    itemCellCount++
                }
            }
            groupData.footer?.cellType?.let { cellType ->
                createArcherCell(cellType)?.also { cell ->
                    val cellEntry = ArcherCellEntry(
                        name to group,
                        cellType to cell,
                        false
                    )
                    list.add(cellEntry)
                    headOrFooterList.add(cellEntry)
                    cellEntryDataMap[cell] = cellEntry
                }
            }
        }
        // The adapter is built only after all groups exist, which fixes the set of adapters for
        // the container's lifetime.
        concatAdapter = ConcatAdapter(listAdapterMap.values.toList())
        // The observer is added last, so any lifecycle callback, including catch-up events from an
        // owner already started, sees fully built maps.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * A custom cell is wrapped in a new DelegateCell on each use, so each entry has its own key in
     * cellEntryDataMap. If the loader returns null, the caller drops that entry.
     */
    private fun createArcherCell(cellName: String): IArcherCell? {
        return customCellMap[cellName]?.let {
            DelegateCell(it)
        } ?: ArcherConfigLoader.getInstance(context).newArcherCell(cellName)
    }

    /**
     * Visits every entry, headers and footers included, group by group in config order.
     */
    private inline fun foreachCell(
        func: IArcherCell.() -> Unit
    ) = groupEntryDataMap.values.forEach {
        it.forEach { data ->
            (data.cellPair.second as IArcherCell).func()
        }
    }

    // Built-in groups get no decorator; any other group uses the default menu list.
    private fun String.toLocalGroupName(): IArcherGroupDecorator? {
        return when (this) {
            "personal_center_group",
            "personal_center_temporary_exit_group",
            "personal_center_third_service_group",
            "personal_diyhome_experience_group",
            "miniAppWidget",
            "personal_center_mini_widget_group",
            "personal_center_toolbar_group" ->
                null
            else -> DefauleMenuListGroup()
        }
    }

    /**
     * A listener added after the first full load is dropped, because the listener set has already
     * fired and been cleared.
     */
    fun addFirstCompleteLoaderListener(listener: OnFirstCompleteLoadListener?) {
        if (listener != null && hasFirstCompleteLoad.get().not()) {
            onFirstCompleteLoadListener.add(listener)
        }
    }

    /**
     * Installs a LinearLayoutManager when none is set. The span lookup below applies only when the
     * manager is a GridLayoutManager.
     */
    fun attachToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.itemAnimator = null
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager =
                LinearLayoutManager(recyclerView.context)
        }
        val gridLayoutManager = recyclerView.layoutManager as? GridLayoutManager
        // Maps a global position to its group adapter by adding up item counts. For example, with
        // groups of 3 and 4 items, position 5 passes the first end (3), falls below the second end
        // (7), and gives groupPosition 2 in the second adapter.
        gridLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val spanCount = gridLayoutManager.spanCount
                var findAdapter: ArcherCellAdapter? = null
                var groupPosition = 0
                var currentPosition = 0

                run stop@{
                    concatAdapter.adapters.forEach { adapter ->
                        if (adapter !is ArcherCellAdapter) {
                            // This is a non-local return from getSpanSize through the inline
                            // forEach. Any adapter that is not an ArcherCellAdapter, if reached
                            // before a match, makes the item full width.
                            return spanCount
                        }
                        val currentAdapterItemCount = adapter.itemCount + currentPosition
                        if (position < currentAdapterItemCount) {
                            groupPosition = position - currentPosition
                            findAdapter = adapter
                            // This leaves only the run block; the span calculation continues
                            // below.
                            return@stop
                        } else {
                            currentPosition = currentAdapterItemCount
                        }
                    }
                }
                // A position past every adapter leaves findAdapter null, so the item falls through
                // to full width.
                val entry =
                    findAdapter?.currentList?.getOrNull(groupPosition)
                val group = entry?.group
                if (findAdapter != null && group is IArcherGroupDecorator) {
                    // Only decorator groups choose their own span. They receive the group's list,
                    // the local and global positions, and the span count.
                    return group.getSpanSize(
                        findAdapter!!.currentList,
                        groupPosition,
                        position,
                        spanCount
                    )
                }
                return spanCount
            }
        }
        recyclerView.adapter = concatAdapter
    }

    override fun hideLoading() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        foreachCell {
            onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The scope is captured before the cells' onCreate, so a cell that calls updateCell from
        // onCreate already has a scope to launch into.
        lifecycleScope = owner.lifecycleScope
        foreachCell {
            (this as? AbsBaseArcherCell)?.containerControl = this@ArcherContainer
            onCreate(context)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Cells are destroyed before the observer is removed, so each cell still receives
        // onDestroy.
        foreachCell {
            onDestroy()
        }
        lifecycleOwner.lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        foreachCell {
            onPause()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        foreachCell {
            onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        foreachCell {
            onRestoreInstanceState(savedInstanceState)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        foreachCell {
            onResume()
            // This return leaves only the lambda for this cell. AbsBaseArcherCell instances still
            // get onResume but are not refreshed here; every other cell is.
            if (this is AbsBaseArcherCell) return@foreachCell
            updateCell(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        foreachCell {
            onSaveInstanceState(outState)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        foreachCell {
            onStop()
        }
    }

    fun removeFirstCompleteLoaderListener(listener: OnFirstCompleteLoadListener?) {
        if (listener != null && hasFirstCompleteLoad.get().not()) {
            onFirstCompleteLoadListener.remove(listener)
        }
    }

    override fun showLoading() {

    }

    override fun updateCell(cell: IArcherCell) {
        // Unknown cells, and entries whose isCell is false such as headers and footers, return
        // without effect.
        val cellEntry = cellEntryDataMap[cell] ?: return
        if (cellEntry.isCell.not()) return
        val job = cellJobMap[cell]
        if (job != null && job.isActive) {
            job.cancel()
        }
        // When the scope is null, null is stored and no update runs.
        cellJobMap[cell] = lifecycleScope?.launch {
            val cellName = cellEntry.cellPair.first as String
            logger.debug("updateCell ${cellName}")
            val groupName = cellEntry.groupPair.first as String
            val group = cellEntry.groupPair.second as IArcherGroup?
            val groupEntryList = groupEntryDataMap[groupName]
            val groupHeaderOrFooterList = groupHeaderOrFooterDataMap[groupName]
            val gCustomCellShow = customShowMap[groupName]
            val cCustomCellShow = customShowMap[cellName]
            // Group visibility is decided in this order: the custom show for the group name, then
            // true when there is no group, then group.show(). Each is computed off the main
            // thread.
            val groupShow = withContext(Dispatchers.IO) {
                when {
                    gCustomCellShow != null -> gCustomCellShow.show()
                    group == null -> true
                    else -> group.show()
                }
            }
            if (groupShow.not()) {
                // A hidden group hides every entry, headers and footers included, and raises each
                // version.
                groupEntryList?.forEach {
                    it.show = false
                    it.version++
                }
            } else {
                // Only this cell's visibility is recomputed, and a custom show for its cell name
                // overrides cell.show().
                cellEntry.show = withContext(Dispatchers.IO) {
                    if (cCustomCellShow == null) {
                        (cellEntry.cellPair.second as IArcherCell).show()
                    } else {
                        cCustomCellShow.show()
                    }
                }

                cellEntry.version++
            }

            // header and footer are shown only while a cell of the group is shown
            val isShowHeaderOrFooter = groupEntryList?.any {
                it.isCell && it.show
            } ?: false
            groupHeaderOrFooterList?.forEach {
                if (it.show == isShowHeaderOrFooter.not()) {
                    it.show = isShowHeaderOrFooter
                    it.version++
                }
            }

            // Before the first load, updates only record progress. For example, with itemCellCount
            // 5, the first four distinct cells submit nothing, and the fifth submits every group
            // at once.
            if (hasFirstCompleteLoad.get().not()) {
                // Repeated updates of the same cell do not advance progress, because the set
                // ignores duplicates.
                if (cellLoaderSet.add(cell)) {
                    logger.debug("$cellName loaded, progress:${cellLoaderSet.size}/${itemCellCount}")
                }
                if (cellLoaderSet.size >= itemCellCount) {
                    hasFirstCompleteLoad.set(true)
                    var completeSize = groupEntryDataMap.size
                    groupEntryDataMap.forEach { (groupName, data) ->
                        val submitList = data.filter { it.show }.map { it.copy() }
                        listAdapterMap[groupName]?.submitList(submitList) {
                            // Each commit subtracts one from the group count. Listeners fire once
                            // every group has committed. For example, with 2 groups the count
                            // goes 2, 1, 0.
                            completeSize--
                            if (completeSize <= 0) {
                                logger.debug("onFirstCompleteLoadListener")
                                onFirstCompleteLoadListener.forEach {
                                    it.onFirstCompleteLoad()
                                }
                                onFirstCompleteLoadListener.clear()
                            }

                        }
                    }
                }
            } else {
                // After the first load, only the updated cell's group is resubmitted.
                val submitList = groupEntryList?.filter {
                    it.show
                }?.map {
                    it.copy()
                }
                listAdapterMap[groupName]?.submitList(submitList)
            }
        }
    }
}
