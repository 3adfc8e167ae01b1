/*
 * Joins three literal parts, the third from ThirdPartSecureHelper, inverts the case of their ASCII
 * letters once at construction, and returns the result as text.
 */
package com.tortebex.virtualpet.util;

import com.unity3d.player.util.ThirdPartSecureHelper;

public class SecurePublicKeyHelper {
    private String key = this.returnFirstPart() + this.returnSecondPart() + ThirdPartSecureHelper.returnThirdPart();
    /**
     * Field initializers run before the constructor body, so these bytes already hold all three
     * parts when the swap starts.
     */
    private byte[] keyBytes = this.key.getBytes();
    public SecurePublicKeyHelper() {

        // Swap the case of every ASCII letter to restore the stored key
        for(int i = 0; i < keyBytes.length; i++) {
            if(keyBytes[i] >= 65 && keyBytes[i] <= 90) {
                // For example 'K' (75) becomes 'k' (107); digits, '+' and '/' pass through
                // unchanged.
                keyBytes[i] = (byte)(keyBytes[i] - 'A' + 'a');
            } else if(keyBytes[i] >= 97 && keyBytes[i] <= 122) {
                keyBytes[i] = (byte)(keyBytes[i] - 'a' + 'A');
            }
        }
    }
    public String returnSecurekey() {
        return new String(keyBytes);
    }

    public String returnFirstPart() {
        return "miibiJanbGKQHKIg9W0baqefaaocaq8amiibcGkcaqea7AZJ+CVlXlJPCFypYTkkJzojIj0eL9hBIazYFlgOBBNWpjGOBNctHyUn812qt4PL8Tju80Yxd2sf4tmbwQnzFbSKbINFNymGaw6x+Ssdq8DP3";
    }

    public String returnSecondPart() {
        return "Ptj49xdmKNgwVMe/JP3eWHapqmzGTaHEkBYOkeVcgw0Jq4CTxHAejq9+EY0sZY8wZE1tJwagWy1meOSsFI12QDmNbhlz5TfA+AJe9beoWmiEXgZ0oXmkU+4SODJU3D/LB1XeD9TFYnJOXBRY";
    }
}
