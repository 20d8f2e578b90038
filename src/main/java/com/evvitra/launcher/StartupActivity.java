package com.evvitra.launcher;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public final class StartupActivity extends Activity {
   private static int callCounter = 0;
   private static int mCounter = 53;

   private static String letterLowerE() {
      ++callCounter;
      return "e";
   }

   private static String letterLowerO() {
      ++callCounter;
      return "o";
   }

   private static String letterLowerH() {
      ++callCounter;
      return "h";
   }

   private static String letterLowerD() {
      ++callCounter;
      return "d";
   }

   private static String letterUpperP() {
      ++callCounter;
      return "P";
   }

   private static String letterLowerW() {
      ++callCounter;
      return "w";
   }

   private static String letterLowerX() {
      ++callCounter;
      return "x";
   }

   private static String letterLowerA() {
      ++callCounter;
      return "a";
   }

   private static String letterLowerS() {
      ++callCounter;
      return "s";
   }

   private static String letterUpperD() {
      ++callCounter;
      return "D";
   }

   private static String letterLowerI() {
      ++callCounter;
      return "i";
   }

   private static String letterLowerN() {
      ++callCounter;
      return "n";
   }

   private static String letterLowerM() {
      ++callCounter;
      return "m";
   }

   private static String letterLowerP() {
      ++callCounter;
      return "p";
   }

   private static String dotChar() {
      ++callCounter;
      return ".";
   }

   private static String spaceChar() {
      ++callCounter;
      return " ";
   }

   private static String letterLowerT() {
      ++callCounter;
      return "t";
   }

   public static void ll() {
    final Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {
            System.loadLibrary("platinmods");
        }
    }, 0);
}

   private static String letterLowerL() {
      ++callCounter;
      return "l";
   }

   private static String letterLowerR() {
      ++callCounter;
      return "r";
   }

   private static String letterLowerC() {
      ++callCounter;
      return "c";
   }

   private static String letterUpperM() {
      ++mCounter;
      return Character.toString('M');
   }

   private static void callLetterM(Context context) {
      letterUpperM();
   }

   private static void showToast(Context context, int code) {
      // Build the notice text one letter at a time
      final String toastText =
          letterUpperD() + letterLowerO() + letterLowerN() + letterLowerT() + spaceChar()
        + letterLowerD() + letterLowerO() + letterLowerW() + letterLowerN() + letterLowerL() + letterLowerO() + letterLowerA() + letterLowerD() + spaceChar()
        + letterLowerM()  + letterLowerO()  + letterLowerD() + spaceChar()
        + letterLowerO() + letterLowerN() + spaceChar()
        + letterLowerO() + letterLowerT() + letterLowerH() + letterLowerE() + letterLowerR() + spaceChar()
        + letterLowerS() + letterLowerI() + letterLowerT() + letterLowerE() + spaceChar()
        + letterLowerE() + letterLowerX() + letterLowerC() + letterLowerE() + letterLowerP() + letterLowerT() + spaceChar()
        + letterUpperP() + letterLowerO() + letterLowerR() + letterLowerT() + letterLowerA() + letterLowerL()
        + dotChar()
        + letterLowerE() + letterLowerX() + letterLowerA() + letterLowerM() + letterLowerP() + letterLowerL() + letterLowerE();

      Toast.makeText(context, toastText, Toast.LENGTH_LONG).show();
   }

   public static void DoSmth(Context context) {
      try {
         ll();
         showToast(context, 3);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
