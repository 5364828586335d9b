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

    /**
     * ARouter's route tables (its own and the program's), registered by name at start: ARouter
     * finds them by scanning the dex files, which are not there under Robolectric. A table whose
     * class is not in the build is skipped.
     */
    val ROUTE_TABLES = arrayOf(
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$arouterapi",
        "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$arouterapi",
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$app",
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$pal",
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$mine",
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$chat",
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$find",
        "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$pal")
}
