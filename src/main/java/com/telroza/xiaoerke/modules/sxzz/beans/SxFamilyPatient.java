/*
 * Generic holder that pairs one value for the male side with one for the female side; either may
 * be null.
 */
package com.telroza.xiaoerke.modules.sxzz.beans;

/**
 * 按男方、女方分开存放的一对值
 */
public class SxFamilyPatient<T> {

    private T male;

    private T female;

    public T getMale() {
        return male;
    }

    public void setMale(T male) {
        this.male = male;
    }

    public T getFemale() {
        return female;
    }

    public void setFemale(T female) {
        this.female = female;
    }
}
