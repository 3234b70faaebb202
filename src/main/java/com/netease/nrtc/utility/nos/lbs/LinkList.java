/*
 * Holds a serializable pair of link-address arrays, a primary list and a default list. Update
 * calls with null or empty input keep the previous array. Reads merge both lists, primary first.
 */
package com.netease.nrtc.utility.nos.lbs;

import java.io.Serializable;

final class LinkList implements Serializable {
    private String[] defLinks;
    private String[] links;

    /**
     * Either array may be null; every reader treats null as empty.
     */
    LinkList(String[] links, String[] defLinks) {
        this.links = links;
        this.defLinks = defLinks;
    }

    final void updateLinks(String[] links) {
        if (links == null || links.length == 0) {
            return;
        }
        this.links = links;
    }

    final void updateDefLinks(String[] defLinks) {
        if (defLinks == null || defLinks.length == 0) {
            return;
        }
        this.defLinks = defLinks;
    }

    final String[] getAvailableLinkAddresses() {
        int i = 0;
        // Sized to the sum of both counts, each null counted as 0. With links {a,b} and defLinks
        // {c}, the result is {a,b,c}. With both null, it is an empty array, not null.
        String[] addresses = new String[((this.links == null ? 0 : this.links.length) + (this.defLinks == null ? 0 : this.defLinks.length))];
        int index = 0;
        if (this.links != null) {
            for (String link : this.links) {
                addresses[index] = link;
                index++;
            }
        }
        // Defaults are copied after every primary link, so they come last.
        if (this.defLinks != null) {
            String[] defaults = this.defLinks;
            int length = defaults.length;
            while (i < length) {
                String defLink = defaults[i];
                addresses[index] = defLink;
                index++;
                i++;
            }
        }
        return addresses;
    }

    final int getDefLinkCount() {
        return this.defLinks != null ? this.defLinks.length : 0;
    }

    final int getLinkCount() {
        return this.links != null ? this.links.length : 0;
    }
}
