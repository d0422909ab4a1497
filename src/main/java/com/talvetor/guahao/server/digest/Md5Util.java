/*
 * Computes the MD5 digest of a string's UTF-8 bytes and renders it as lowercase hexadecimal.
 */
package com.talvetor.guahao.server.digest;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

  /*
   * 返回字符串UTF-8编码的MD5十六进制串，失败时返回原字符串
   */
  public static String md5Hex(String data) {    
      try {    
          MessageDigest messageDigest = MessageDigest.getInstance("MD5");    
          // A null argument throws NullPointerException here, which neither catch branch handles.
          byte[] bytes = messageDigest.digest(data.getBytes("UTF-8"));    
          StringBuilder sb = new StringBuilder(bytes.length * 2);    
          for (byte b : bytes) {    
              // Integer.toHexString drops leading zeros, so a byte below 0x10 gets a padding zero
              // first; 0x0a becomes "0a", which keeps the 16-byte digest at exactly 32 characters.
              if ((b & 0xff) < 0x10)    
                  sb.append("0");    
              sb.append(Integer.toHexString(b & 0xff));    
          }    
          return sb.toString();    
      } catch (NoSuchAlgorithmException e) {    
          e.printStackTrace();    
      } catch (UnsupportedEncodingException e) {    
          e.printStackTrace();    
      }  
      return data;    
  } 
  
}
