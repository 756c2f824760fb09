/*
 * Serializable holder for a response's info text, info code, status and an empty nested regeocode
 * object.
 */
package com.selnelio.tools.service;

import java.io.Serializable;

public class GaodeRegeoInfo implements Serializable {
    public String info;
    public int infocode;
    public int status;
    public RegeoCode regeocode;

    public static class RegeoCode {}
}
