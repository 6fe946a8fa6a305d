/*
 * Describes a region by id, parent id and name, with child regions forming a tree.
 */
package com.calratec.customer.bean.local

interface IRegionEntity {

    val regionId: Int

    val parentId: Int

    val regionName: String

    val itemList : List<IRegionEntity>
}
