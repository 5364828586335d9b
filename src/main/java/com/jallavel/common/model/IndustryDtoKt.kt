/*
 * Builds, on first use, a two-level industry catalogue: an ordered list of IndustryDto, each
 * holding a top-level name and the list of sub-industry strings under it, and then a flat list of
 * just the top-level names. industryOneList reads industryList, so touching it first also builds
 * the catalogue. Both lists are mutable ArrayLists held by lazy delegates, so every access returns
 * the same instance and any change a caller makes is seen by all later readers. Each sub-list
 * begins with "不限"; the first top-level entry, also named "不限", has an empty sub-list.
 */
package com.jallavel.common.model

/**
 * The lazy initializer runs at most once, and it is synchronized by default, so concurrent first
 * reads share a single list. Entries are appended in source order, and that order is the index
 * order consumers see.
 */
val industryList by lazy {
    // Inside this apply, a bare add targets the outer ArrayList<IndustryDto>. Each block below
    // first fills a fresh string list, then wraps it in one IndustryDto appended here.
    arrayListOf<IndustryDto>().apply {
        // This block has no apply step, so the "不限" top-level entry carries an empty sub-list
        // rather than one starting with "不限".
        arrayListOf<String>()
            .also {
                add(IndustryDto("不限", it))
            }

        // Inside the inner apply, the innermost receiver is the string list, so add appends
        // sub-industry names to it and not to the outer list.
        arrayListOf<String>()
            .apply {
                // Every non-empty sub-list puts "不限" at index 0, so a sub-selection index of 0
                // means that entry in every category.
                add("不限")
                add("农业")
                add("林业")
                add("畜牧业")
                add("农、林、牧、渔服务")
            }
            .also {
                add(IndustryDto("农、林、牧、渔业", it))
            }

        arrayListOf<String>()
            .apply {
                add("不限")
                add("煤炭开采和洗选业")
                add("石油和天然气开采")
                add("黑色金属矿采选")
                add("有色金属矿采选")
                add("非金属矿采选")
                add("其他采矿业")
            }
            .also {
                add(IndustryDto("采矿业", it))
            }

        arrayListOf<String>()
            .apply {
                add("不限")
                add("农副食品加工业")
                add("饮料制造")
                add("烟草制品")
                add("纺织业")
                add("家具制品")
                add("造纸及纸制品")
                add("印刷业和记录媒介的复制")
                add("文教体育用品的制造")
                add("化学原料及化学制品")
                add("医药制造")
                add("非金属物制品")
                add("金属制品")
                add("交通运输设备制造")
                add("电气机械及器材制造")
                add("通信设备、计算机及其他电子设备")
                add("工艺品")
                add("废弃资源和废旧材料回收加工")
            }.also {
                add(IndustryDto("制造业", it))
            }

        arrayListOf<String>()
            .apply {
                add("不限")
                add("电力、热力的生产和供应")
                add("燃气生产和供应")
                add("水的生产和供应")
            }
            .also {
                add(IndustryDto("电力、燃气及水的生产和供应", it))
            }

        arrayListOf<String>()
            .apply {
                add("不限")
                add("房屋和土木工程建筑")
                add("建筑安装")
                add("建筑装饰")
                add("其他建筑")
            }
            .also {
                add(IndustryDto("建筑业", it))
            }

        arrayListOf<String>()
            .apply {
                add("不限")
                add("铁路运输")
                add("道路运输")
                add("城市公共交通")
                add("水上运输")
                add("航空运输")
                add("管道运输")
                add("装卸搬运")
                add("运输代理服务")
                add("仓储业")
                add("邮政业")
            }
            .also {
                add(IndustryDto("交通运输、仓储和邮政", it))
            }

        arrayListOf<String>()
            .apply {
                add("不限")
                add("电信")
                add("互联网信息")
                add("广播电视传输")
                add("卫星传输")
                add("计算机服务")
                add("软件业")
            }
            .also {
                add(IndustryDto("信息传输、计算机服务和软件业", it))
            }

        arrayListOf<String>()
            .apply {
                add("不限")
                add("批发")
                add("贸易经济与代理")
                add("综合零售")
                add("百货")
                add("超级市场")
            }
            .also {
                add(IndustryDto("批发和零售", it))
            }

        arrayListOf<String>()
            .apply {
                add("不限")
                add("旅游饭店")
                add("一般旅馆")
                add("餐饮")
            }
            .also {
                add(IndustryDto("住宿和餐饮业", it))
            }

        arrayListOf<String>()
            .apply {
                add("不限")
                add("银行业")
                add("证券")
                add("保险")
                add("金融信托和管理")
                add("金融租赁")
                add("财务公司")
                add("邮政储蓄")
                add("典当")
            }
            .also {
                add(IndustryDto("金融业", it))
            }

        arrayListOf<String>()
            .apply {
                add("不限")
                add("房地产开发经营")
                add("房地产中介服务")
                // Names are not unique across categories: "其他" appears in several sub-lists. A
                // sub-name alone therefore does not identify its parent; pair it with the
                // top-level name.
                add("其他")
            }
            .also {
                add(IndustryDto("房地产业", it))
            }

        arrayListOf<String>()
            .apply {
                add("不限")
                add("机械设备租赁")
                add("汽车")
                add("农业机械")
                add("建筑工程机械与设备")
                add("其他租赁")
                add("企业管理服务")
                add("法律服务")
                add("咨询与调查")
                add("广告业")
                add("知识产权")
                add("职业中介")
                add("市场管理")
                add("旅行社")
                add("会议及展览")
                add("包装")
                add("保安")
                add("办公服务")
                add("其他")
            }
            .also {
                add(IndustryDto("租赁和商务服务", it))
            }

        arrayListOf<String>()
            .apply {
                add("不限")
                add("研究与试验发展")
                add("气象服务")
                add("海洋服务")
                add("测绘服务")
                add("技术检测")
                add("环境监测")
                add("工程技术与规划管理")
                add("科技交流和推广服务")
                add("地质勘察")
            }
            .also {
                add(IndustryDto("科学研究、技术服务和地质勘察", it))
            }

        arrayListOf<String>()
            .apply {
                add("不限")
                add("水利管理")
                add("自然保护")
                add("环境治理")
                add("公共设施管理")
            }
            .also {
                add(IndustryDto("水利、环境和公共设施管理", it))
            }

        arrayListOf<String>()
            .apply {
                add("不限")
                add("居民服务")
                add("修理与维护")
                add("清洁服务")
                add("其他")
            }
            .also {
                add(IndustryDto("居民服务和其他服务", it))
            }

        arrayListOf<String>()
            .apply {
                add("不限")
                add("学前")
                add("初等")
                add("中等")
                add("高等")
            }
            .also {
                add(IndustryDto("教育", it))
            }

        arrayListOf<String>()
            .apply {
                add("不限")
                add("卫生")
                add("社会保障")
                add("社会福利")
            }
            .also {
                add(IndustryDto("卫生、社会保障和社会福利", it))
            }

        arrayListOf<String>()
            .apply {
                add("不限")
                add("新闻出版业")
                add("广播、电视、电影和音像")
                add("文艺创作与表演")
                add("艺术表演场馆")
                add("图书馆与档案馆")
                add("文物及文化保护")
                add("博物馆")
                add("体育")
                add("娱乐")
            }
            .also {
                add(IndustryDto("文化、体育和娱乐业", it))
            }

        arrayListOf<String>()
            .apply {
                add("不限")
                add("中国共产党机关")
                add("国家权力机构")
                add("国家行政机构")
                add("人民法院和人民检察院")
                add("人民政协和民主党派")
                add("工会")
                add("社会团体")
                add("其他群众自治组织")
            }
            .also {
                add(IndustryDto("公共管理和社会组织", it))
            }

        // This category's sub-list repeats its own top-level name, so for example the string
        // "国际组织" appears both as a category name and as its sub-entry at index 1.
        arrayListOf<String>()
            .apply {
                add("不限")
                add("国际组织")
            }
            .also {
                add(IndustryDto("国际组织", it))
            }
    }
}

/**
 * Reading this forces industryList to initialize first. Index i here always matches
 * industryList[i]: index 0 is "不限" and index 3 is "制造业".
 */
val industryOneList by lazy {
    arrayListOf<String>().also { arrayList ->
        industryList.forEach {
            arrayList.add(it.name)
        }
    }
}
