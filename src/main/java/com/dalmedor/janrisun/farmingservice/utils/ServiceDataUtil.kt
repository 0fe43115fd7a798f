/*
 * Supplies a fixed lookup from Chinese crop names to the integer badge numbers shown on plant
 * items, built by a companion-object function, so callers need no instance.
 */
package com.dalmedor.janrisun.farmingservice.utils

class ServiceDataUtil {
    companion object {
        /**
         * 显示植物的角标是根据病虫害名称因此这里要获取病虫害名称和角标的对应
         */
        fun getPlantDiseaseMap(): Map<String, Int> {
            // Entries are written in no particular numeric order; the value, not the insertion
            // position, is the badge number.
            val map = HashMap<String, Int>()
            map["胡萝卜"] = 8
            map["甘蓝"] = 7
            map["番茄"] = 6
            map["冬瓜"] = 5
            map["葱"] = 4
            map["菜豆"] = 3
            map["菠菜"] = 2
            map["白菜"] = 1
            map["南瓜"] = 18
            map["萝卜"] = 17
            map["芦笋"] = 16
            map["辣椒"] = 15
            map["苦瓜"] = 14
            map["韭菜"] = 13
            map["芥菜"] = 12
            map["豇豆"] = 11
            map["黄瓜"] = 10
            map["花椰菜"] = 9
            map["西葫芦"] = 26
            map["莴苣"] = 25
            map["豌豆"] = 24
            map["甜椒"] = 23
            map["蒜"] = 22
            map["丝瓜"] = 21
            map["芹菜"] = 20
            map["苋菜"] = 64
            map["茄子"] = 19
            // The same key and value are written again here, so the map still holds 64 entries.
            map["苋菜"] = 64
            map["小白菜"] = 63
            map["甜菜"] = 62
            map["大白菜"] = 57
            map["茴香"] = 56
            map["生菜"] = 54
            map["莲藕"] = 49
            map["芥蓝"] = 30
            map["洋葱"] = 28
            map["香菜"] = 27
            map["土豆"] = 40
            map["棉花"] = 39
            map["小麦"] = 38
            map["大麦"] = 37
            map["水稻"] = 36
            map["玉米"] = 29
            map["荞麦"] = 48
            map["蚕豆"] = 47
            map["绿豆"] = 46
            map["高粱"] = 45
            map["大豆"] = 42
            map["油菜"] = 41
            map["木薯"] = 61
            map["向日葵"] = 60
            map["甘薯"] = 53
            map["烟草"] = 52
            map["蓖麻"] = 51
            map["茶叶"] = 50
            map["花生"] = 44
            map["芝麻"] = 43
            map["甜瓜"] = 59
            map["甘蔗"] = 58
            map["西瓜"] = 55
            map["草莓"] = 35
            map["桃"] = 34
            map["梨"] = 33
            map["葡萄"] = 32
            map["苹果"] = 31
            return map
        }
    }



}
