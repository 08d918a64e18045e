/*
 * Holds vehicle specifications as an ArrayList subtype in which each override just calls the
 * ArrayList version, so membership, search, removal and size work exactly as in a plain ArrayList.
 */
package com.ralvirex.premiumapp3.services.data

class VehicleSpecifications : ArrayList<VehicleSpecification>() {

    override operator fun contains(element: VehicleSpecification): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: VehicleSpecification): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: VehicleSpecification): Int {
        return super.lastIndexOf(element)
    }

    override fun removeAt(index: Int): VehicleSpecification {
        return super.removeAt(index)
    }

    override fun remove(element: VehicleSpecification): Boolean {
        return super.remove(element)
    }
}
