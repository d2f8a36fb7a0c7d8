/*
 * Computes the SHA-256 of the app's first APK signing certificate as a hex string, and holds a
 * fixed set of accepted hashes in the same format. The result can be checked against
 * validSigningHashes with contains; null means the hash could not be obtained.
 */
package app.apartment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

public abstract class SigningCertificates {

    /**
     * An immutable one-element set from Collections.singleton, so accepting another hash means
     * replacing it.
     */
    public static final Set<String> validSigningHashes =
            Collections.singleton("1c67ac709edcb4e830f816bafd27e7da4176d78b2acdf01c3bc6a06fb31c018a");

    // Lower-case hex SHA-256 of the first APK signer certificate, or null when unavailable.
    public static String getSigningCertificateHash(Context context) {
        // Any exception, such as a missing package or an unavailable digest algorithm, is caught
        // and turned into null.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNING_CERTIFICATES);
            SigningInfo signingInfo = info.signingInfo;
            Signature[] sigs = signingInfo != null ? signingInfo.getApkContentsSigners()
                    : null;
            if (sigs != null && sigs.length != 0) {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                // Only the first signer is hashed; SHA-256 yields 32 bytes, so the string has 64
                // characters.
                byte[] certHash = md.digest(sigs[0].toByteArray());
                StringBuilder builder = new StringBuilder();
                Appendable appendable = builder.append((CharSequence) "");
                int i = 0;
                int length = certHash.length;
                int index = 0;
                while (i < length) {
                    byte b = certHash[i];
                    index++;
                    if (index > 1) {
                        appendable.append((CharSequence) "");
                    }
                    // On a Byte, %02x prints its unsigned value as two lower-case hex digits, so
                    // byte -1 gives ff and byte 10 gives 0a, with no separators between pairs.
                    appendable.append((CharSequence) String.valueOf(String.format("%02x",
                            Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1))));
                    i++;
                }
                appendable.append((CharSequence) "");
                return builder.toString();
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
