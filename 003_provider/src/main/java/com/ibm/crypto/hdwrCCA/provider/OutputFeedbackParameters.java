/*
 * Supplies algorithm parameters for output feedback mode: a final AlgorithmParameters subclass
 * whose constructor hands the SPI, provider and algorithm name straight to the superclass. A
 * static block first builds a table of three strings, which name the debug channel, the class and
 * the constructor for tracing.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.AlgorithmParameters;
import java.security.AlgorithmParametersSpi;
import java.security.Provider;

final class OutputFeedbackParameters
extends AlgorithmParameters
{
    private static com.ibm.misc.Debug debug;
    private static String debugClassName;
    private static final String[] strings;

    static
    {
        String[] sa = new String[3];
        int i = 0;
        String s = "";
        int j = s.length();
        char c = '!';
        int k = -1;
        // Decode the packed string table into sa.
        while (true)
          {
            k++;
            char[] ac = s.substring(k, k + c).toCharArray();
            int i1 = 0;
            do
              {
                int mask;
                // Each character is XORed with 91 and a mask that repeats every seven positions
                // within its entry.
                switch (i1%7)
                  {
                    case 0:
                      mask = 173;
                      break;
                    case 1:
                      mask = 3;
                      break;
                    case 2:
                      mask = 99;
                      break;
                    case 3:
                      mask = 24;
                      break;
                    case 4:
                      mask = 23;
                      break;
                    case 5:
                      mask = 119;
                      break;
                    default:
                      mask = 226;
                      break;
                  }
                ac[i1] = (char)(ac[i1]^(91^mask));
                i1++;
              }
            while (i1 < ac.length);
            sa[i++] = (new String(ac)).intern();
            k += c;
            if (k >= j)
              break;
            c = s.charAt(k);
          }
        strings = sa;
        // Debug.getInstance may give null, so every trace call below checks for null first.
        debug = com.ibm.misc.Debug.getInstance(strings[2]);
        debugClassName = strings[0];
    }

    protected OutputFeedbackParameters(AlgorithmParametersSpi spi, Provider provider, String algorithm)
    {
        super(spi, provider, algorithm);
        
        // Trace calls run only when a debug instance exists; construction works the same either
        // way.
        com.ibm.misc.Debug __d=debug; long __r=16384L;String class_name=debugClassName;String[] f_names=strings;
        if (__d!=null)
          {
        Object[] _args = {spi, provider, algorithm};
        __d.entry(__r ,class_name ,f_names[1] ,_args);
        __d.exit(__r,class_name,f_names[1]);
        }
    }
}
