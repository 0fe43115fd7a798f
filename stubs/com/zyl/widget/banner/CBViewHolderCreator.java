// Stand-in for ConvenientBanner's CBViewHolderCreator: makes one page holder per page.
package com.zyl.widget.banner;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
