/*
 * Mutable holder for saved density values; a densityDpi of -1 marks that nothing is saved yet.
 */
package com.jallavel.common.utils.ext

internal class UtilDisplayMetrics {
    internal var density: Float = 0f
    internal var scaledDensity: Float = 0f
    internal var densityDpi = -1
}
