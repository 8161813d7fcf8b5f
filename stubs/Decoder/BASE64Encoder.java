// Stand-in for Decoder.BASE64Encoder (a repackaged sun.misc.BASE64Encoder): hands on to
// java.util.Base64's MIME encoder (standard Base64, a line break every 76 characters).
package Decoder;

import java.util.Base64;

public class BASE64Encoder {
    public String encode(byte[] data) {
        return Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(data);
    }
}
