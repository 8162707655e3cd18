/*
 * Message info decoded from a string: the leading chars of text form a variable-length number
 * stored in flags, and the accessors read bits of it. Bit 2 marks message-set wire format, and bit
 * 1 selects syntax 1 over 2. The zzli and Object[] passed in are kept as given.
 */
package app.analytics2;

import com.google.android.gms.internal.measurement.zzli;

public final class RawMessageInfo implements MessageInfo {
   public final int flags;
   public final zzli info;
   public final Object[] objects;
   public final String text;

   public RawMessageInfo(zzli info, String text, Object[] objects) {
      this.info = info;
      this.text = text;
      this.objects = objects;
      int index = 1;
      char first;
      parsed: {
         // If reading char 0 throws, the string is copied and read again, first via toCharArray
         // and then via getChars. When both attempts fail, an IllegalStateException carries the
         // last error; an empty text fails every attempt.
         try {
            first = text.charAt(0);
         } catch (StringIndexOutOfBoundsException e) {
            // Retry on fresh copies of the string before giving up
            char[] chars = text.toCharArray();
            String copy = new String(chars);
            try {
               first = copy.charAt(0);
               text = copy;
            } catch (StringIndexOutOfBoundsException e1) {
               IndexOutOfBoundsException failure;
               retry: {
                  try {
                     char[] copiedChars = new char[copy.length()];
                     copy.getChars(0, copy.length(), copiedChars, 0);
                     copy = new String(copiedChars);
                  } catch (StringIndexOutOfBoundsException | ArrayIndexOutOfBoundsException e3) {
                     failure = e3;
                     break retry;
                  }
                  try {
                     first = copy.charAt(0);
                     text = copy;
                     break parsed;
                  } catch (StringIndexOutOfBoundsException | ArrayIndexOutOfBoundsException e3) {
                     failure = e3;
                  }
               }
               throw new IllegalStateException(String.format("Failed parsing '%s' with charArray.length of %d", copy,
                     Integer.valueOf(chars.length)), failure);
            }
         }
      }
      // A char below 0xD800 is the whole value. For example, 'A' gives flags 65, which has bit 1
      // set, so getSyntax returns 1.
      if (first < '\uD800') {
         this.flags = first;
         return;
      }

      // Larger values span several chars, 13 bits per char
      int value = first & 8191;
      int shift = 13;
      char next;
      while(true) {
         int nextIndex = index + 1;
         // Worked case: chars 0xE003 then 0x0001 give value 3 from the first char. The loop stops
         // at the second char because 1 is below 0xD800, and flags becomes 1 << 13 | 3 = 8195.
         next = text.charAt(index);
         if (next < '\uD800') {
            break;
         }

         value |= (next & 8191) << shift;
         shift += 13;
         index = nextIndex;
      }

      this.flags = next << shift | value;
   }

   @Override
   public final boolean isMessageSetWireFormat() {
      return (this.flags & 2) == 2;
   }

   @Override
   public final zzli getDefaultInstance() {
      return this.info;
   }

   @Override
   public final int getSyntax() {
      return (this.flags & 1) != 1 ? 2 : 1;
   }
}
