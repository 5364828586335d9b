/*
 * Checks under Robolectric that starting the application parses the city data and registers
 * routing tables. It waits for the province lists, which are filled asynchronously, compares their
 * names and one nested area, then resolves every route of every table listed in ModuleConfig.
 */
package com.jallavel.common

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.jallavel.common.model.mAllProvinceList
import com.jallavel.common.model.mAllProvinceListnobuxian
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startParsesCityListsAndRegistersRouteTables() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric creates the manifest's application before the test, so the singleton must
        // already be that instance.
        assertSame(app, BaseApplication.getInstance())

        // the city lists are parsed on an io thread
        val deadline = System.currentTimeMillis() + 5_000
        // Polls every 20 ms for at most 5 s; if the lists never fill, the name asserts below fail.
        while ((mAllProvinceList.isEmpty() || mAllProvinceListnobuxian.isEmpty()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertEquals(listOf("不限", "北京市", "上海市", "广东省", "浙江省"), mAllProvinceList.map { it.name })
        assertEquals(listOf("北京市", "上海市", "广东省", "浙江省"), mAllProvinceListnobuxian.map { it.name })
        // Index 2 of the list without 不限 is 广东省; its second city's second area must be 南山区.
        assertEquals("南山区", mAllProvinceListnobuxian[2].city[1].area[1].name)

        // every route of every table in the build resolves to its destination
        var routes = 0
        for (name in ModuleConfig.ROUTE_TABLES) {
            val root = try {
                // A table class missing from this build, or one that is not an IRouteRoot, is
                // skipped rather than failed.
                Class.forName(name).newInstance() as? IRouteRoot ?: continue
            } catch (e: ClassNotFoundException) {
                continue
            }
            val groups = HashMap<String, Class<out IRouteGroup>>().also { root.loadInto(it) }
            for (group in groups.values) {
                val metas = HashMap<String, RouteMeta>().also { group.newInstance().loadInto(it) }
                for ((path, meta) in metas) {
                    val postcard = Postcard(path, meta.group)
                    LogisticsCenter.completion(postcard)
                    assertEquals(path, meta.destination, postcard.destination)
                    routes++
                }
            }
        }
        assertTrue(routes > 0)
    }
}
