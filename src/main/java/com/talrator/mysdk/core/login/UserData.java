/*
 * What login validation tells of the player: the age.
 */
package com.talrator.mysdk.core.login;

import androidx.annotation.NonNull;

public class UserData {

    private final int age;

    public UserData(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }

    @Override
    @NonNull
    public String toString() {
        return "UserData{age=" + age + '}';
    }
}
