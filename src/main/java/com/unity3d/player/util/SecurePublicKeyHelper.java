/*
 * Concatenates three literal fragments, two from this class and one from ThirdPartSecureHelper,
 * then the constructor flips the case of every ASCII letter once, and returnSecurekey returns that
 * flipped text.
 */
package com.unity3d.player.util;

public class SecurePublicKeyHelper {
   private byte[] bytesS;
   private String keySecure = this.returnFirstPart() + this.returnSecondPart() + ThirdPartSecureHelper.returnThirdPart();

   public SecurePublicKeyHelper() {
      // Field initializers run before this body, so keySecure already holds all three joined
      // fragments here.
      this.bytesS = this.keySecure.getBytes();

      // Swap the case of every ASCII letter in the assembled key
      for(int i = 0; i < this.bytesS.length; ++i) {
         if (this.bytesS[i] >= 65 && this.bytesS[i] <= 90) {
            // Adding 32 maps 'A'..'Z' onto 'a'..'z', so 65 ('A') becomes 97 ('a'); the else branch
            // undoes it.
            this.bytesS[i] += (byte)(97 - 65);
         } else if (this.bytesS[i] >= 97 && this.bytesS[i] <= 122) {
            this.bytesS[i] -= (byte)(97 - 65);
         }
      }

   }

   public String returnFirstPart() {
      return "miibiJanbGKQHKIg9W0baqefaaocaq8amiibcGkcaqea7AZJ+CVlXlJPCFypYTkkJzojIj0eL9hBIazYFlgOBBNWpjGOBNctHyUn812qt4PL8Tju80Yxd2sf4tmbwQnzFbSKbINFNymGaw6x+Ssdq8DP3";
   }

   public String returnSecondPart() {
      return "Ptj49xdmKNgwVMe/JP3eWHapqmzGTaHEkBYOkeVcgw0Jq4CTxHAejq9+EY0sZY8wZE1tJwagWy1meOSsFI12QDmNbhlz5TfA+AJe9beoWmiEXgZ0oXmkU+4SODJU3D/LB1XeD9TFYnJOXBRY";
   }

   public String returnSecurekey() {
      return new String(this.bytesS);
   }
}
