// Stand-in for the citypicker library com.lljjcoder.citylist (sortlistview.PinyinComparator), not
// served: orders index letters A-Z with "@" first and "#" last.
package com.lljjcoder.citylist.sortlistview;

import java.util.Comparator;

public class PinyinComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        if (a.equals(b)) return 0;
        if (a.equals("@") || b.equals("#")) return -1;
        if (a.equals("#") || b.equals("@")) return 1;
        return a.compareTo(b);
    }
}
