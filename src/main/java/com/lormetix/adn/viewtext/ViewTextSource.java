package com.lormetix.adn.viewtext;

/** The texts of an ad view: type 1 its title, type 2 its label. */
public interface ViewTextSource {
    String getText(int type);
}
