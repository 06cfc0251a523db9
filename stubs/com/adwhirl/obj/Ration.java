/* Stand-in for the AdWhirl ad mediation library (an ad service that is not rebuilt here): shows no ad. */
package com.adwhirl.obj;

public class Ration {
}
