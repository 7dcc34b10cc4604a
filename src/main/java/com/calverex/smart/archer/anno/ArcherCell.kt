package com.calverex.smart.archer.anno

/**
 * Names a cell class for the cell registry: a config item whose cellType equals [name] is drawn by it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ArcherCell(val name: String, val type: CellType = CellType.DEFAULT)
