/*
 * Pairs each gender with its display label and a numeric index, 1 for MALE and 2 for FEMALE.
 */
package com.soltador.viiva.common;

public enum GenderEnum {
    MALE("男", 1),
    FEMALE("女", 2);

    public String gender;
    public int index;

    GenderEnum(String gender, int index) {
        this.gender = gender;
        this.index = index;
    }
}
