package com.jallavel.common

object ModuleConfig {
    /**
     * Fully qualified names, built by reflection in this order. A renamed or moved class must be
     * updated here, or it is skipped silently.
     */
    val MODULESLIST = arrayOf(
        "com.jallavel.youfushejiao.chat.YouFuChatApplication",
        "com.jallavel.youfushejiao.find.YouFuFindApplication",
        "com.jallavel.youfushejiao.mine.YouFuMineApplication",
        "com.jallavel.youfushejiao.pal.YouFuPalApplication")
}
