package com.calverex.smart.archer.api

import com.calverex.smart.archer.api.cell.IArcherCell

/** What a cell may ask of the container that holds it. */
interface IArcherContainerControl {
    fun updateCell(cell: IArcherCell)

    fun showLoading()

    fun hideLoading()
}
