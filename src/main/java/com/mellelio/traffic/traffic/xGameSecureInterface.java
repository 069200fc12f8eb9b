/*
 * Holds one method that maps a message string to a result string.
 */
package com.mellelio.traffic.traffic;

public class xGameSecureInterface {

    public String grypthMessage(String message){
      
        return "";
      
    }

}
