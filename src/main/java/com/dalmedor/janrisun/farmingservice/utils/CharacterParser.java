/*
 * Converts each character of a string to its pinyin syllable. It finds the character's position in
 * GB2312 level-1 order and looks that position up in a run-length syllable table. The constructor
 * expands TABLE once into two parallel lists, syllables and their start positions. getInstance
 * shares that expansion. getSpelling joins the syllables with no separators.
 */
package com.dalmedor.janrisun.farmingservice.utils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chinese text to toneless lower-case pinyin ("草莓" → "caomei"). The 3755 level-1 characters of
 * GB2312 are ordered by pinyin, so TABLE lists each syllable with the distance from the previous
 * syllable's first position. Other characters are kept as they are.
 */
public class CharacterParser {

    private static final String TABLE = "a0ai2an13ang9ao3ba9bai18ban8bang15bao12bei17ben15beng4bi6bian24biao12bie4bin4bing6bo9bu19ca11cai1can11cang7cao5ce5ceng5cha2chai11chan3chang10chao13che9chen6cheng10chi15chong16chou5chu12chuai16chuan1chuang7chui6chun5chuo7ci2cong12cou6cu1cuan4cui3cun8cuo3da6dai6dan12dang15dao5de12deng3di7dian19diao16die9ding7diu9dong1dou10du8duan14dui6dun4duo9e12en13er1fa8fan8fang17fei11fen12feng15fo15fou1fu1ga45gai2gan6gang11gao9ge10gei17gen1geng2gong7gou15gu9gua18guai6guan3guang11gui3gun16guo3ha6hai1han7hang19hao3he9hei18hen2heng4hong5hou9hu7hua18huai9huan5huang14hui14hun21huo6ji10jia53jian17jiang40jiao13jie28jin27jing20jiong25jiu2ju17juan25jue7jun10ka11kai4kan5kang6kao7ke4ken15keng4kong2kou4ku4kua7kuai5kuan4kuang2kui8kun11kuo4la4lai7lan3lang15lao7le9lei2leng11li3lia34lian1liang14liao11lie13lin5ling12liu14long11lou9lu6lv20luan14lve6lun2luo7ma12mai9man6mang9mao6me12mei1men16meng3mi8mian14miao9mie8min2ming6miu6mo1mou17mu3na15nai7nan5nang3nao1ne5nei1nen2neng1ni1nian11niang7niao2nie2nin7ning1niu6nong4nu4nv3nuan1nve1nuo2o4ou1pa7pai6pan6pang8pao5pei7pen9peng2pi14pian17piao4pie4pin2ping5po9pou8pu1qi15qia36qian3qiang22qiao8qie15qin5qing11qiong13qiu2qu8quan13que11qun8ran2rang4rao5re3ren2reng10ri2rong1rou10ru3ruan10rui2run3ruo2sa2sai3san4sang4sao3se4sen3seng1sha1shai9shan2shang16shao8she11shen12sheng16shi11shou47shu10shua33shuai2shuan4shuang2shui3shun4shuo4si4song16sou8su4suan12sui3sun11suo3ta8tai9tan9tang18tao13te11teng1ti4tian15tiao8tie5ting3tong10tou13tu4tuan11tui2tun6tuo3wa11wai7wan2wang17wei10wen33weng10wo3wu9xi29xia35xian13xiang26xiao20xie18xin21xing10xiong15xiu7xu9xuan19xue10xun6ya14yan16yang33yao17ye15yi15yin53ying16yo18yong1you15yu20yuan45yue20yun10za12zai3zan7zang4zao3ze14zei4zen1zeng1zha4zhai14zhan6zhang17zhao15zhe10zhen10zheng16zhi15zhong43zhou11zhu14zhua26zhuai2zhuan1zhuang6zhui7zhun6zhuo2zi11zong15zou7zu4zuan8zui2zun4zuo2";
    private static final Charset GB2312 = Charset.forName("GB2312");
    private static CharacterParser instance;

    private final List<String> syllables = new ArrayList<>();
    private final List<Integer> starts = new ArrayList<>();

    private CharacterParser() {
        // Each match is a syllable followed by its gap, and adding the gaps gives absolute starts.
        // So "a0ai2an13" yields a at 0, ai at 2 and an at 15. Starts never decrease, which the
        // backwards scan in getSpelling relies on.
        Matcher m = Pattern.compile("([a-z]+)(\\d+)").matcher(TABLE);
        int pos = 0;
        while (m.find()) {
            pos += Integer.parseInt(m.group(2));
            syllables.add(m.group(1));
            starts.add(pos);
        }
    }

    /**
     * Synchronized so that concurrent first calls build the table only once.
     */
    public static synchronized CharacterParser getInstance() {
        if (instance == null) instance = new CharacterParser();
        return instance;
    }

    public String getSpelling(String chs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            String c = chs.substring(i, i + 1);
            byte[] b = c.getBytes(GB2312);
            // GB2312 encodes a level-1 character as two bytes, with rows counted from 0xB0 and
            // columns from 0xA1, 94 columns per row. Bytes 0xB0 0xA1 give position 0, and 0xB1
            // 0xA1 give 94. Characters that don't encode to two bytes, such as ASCII, get -1.
            int pos = b.length == 2 ? ((b[0] & 0xff) - 0xB0) * 94 + (b[1] & 0xff) - 0xA1 : -1;
            // Negative positions and positions of 3755 or more are copied through unchanged.
            if (pos < 0 || pos >= 3755) {
                sb.append(c);
                continue;
            }
            // Scans back from the last syllable to the first whose start is at or below pos.
            // starts[0] is 0, so the scan always stops. Position 94 stops at bao (start 89),
            // before bei (start 106).
            int k = syllables.size() - 1;
            while (starts.get(k) > pos) k--;
            sb.append(syllables.get(k));
        }
        return sb.toString();
    }
}
