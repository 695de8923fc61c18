/*
 * Holds carousel text strings plus a flag for whether it is open.
 */
package com.garvetor.qbank.model.domain;

import java.util.ArrayList;

public class HomeMarquees {

    public ArrayList<String> carouselList;
    public boolean open;

}
