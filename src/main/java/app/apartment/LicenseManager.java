/*
 * Talks to a license server and keeps its signed answer on the device. checkLicense builds a
 * request from the device code, the app version, a first-seen time kept in the trial preferences
 * and a prefix of the signing certificate hash. postLicenseRequest sends it and, on a 2xx reply
 * whose payload passes verifySignature, stores the payload and signature in the lisans_sunucu
 * preferences. loadCachedLicense later reads that pair back, verifies it again and turns it into a
 * LicenseState only when the payload names this device. Signatures arrive as raw 64-byte ECDSA
 * values and are rewritten into DER before they are checked.
 */
package app.apartment;

import kotlin.text.StringsKt;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.regex.Pattern;

import org.json.JSONObject;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public abstract class LicenseManager {
   /**
    * One client is shared by every request and is built once in the static block.
    */
   public static final okhttp3.OkHttpClient httpClient;

   static {
      okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
      // Timeouts of 15 and 20 seconds
      builder.connectTimeout(15L, java.util.concurrent.TimeUnit.SECONDS);
      builder.readTimeout(20L, java.util.concurrent.TimeUnit.SECONDS);
      httpClient = new okhttp3.OkHttpClient(builder);
   }

   public static LicenseState loadCachedLicense(Context ctx) {
      // Returns null whenever either stored value is missing, the signature fails, a required JSON
      // field is absent, or the payload's d field differs from this device's code. A payload
      // stored for another device therefore yields no state.
      String payload = ctx.getSharedPreferences("lisans_sunucu", 0).getString("p", null);
      if (payload != null) {
         String signature = ctx.getSharedPreferences("lisans_sunucu", 0).getString("sig", null);
         if (signature != null && verifySignature(payload, signature)) {
            try {
               JSONObject o = new JSONObject(payload);
               if (Intrinsics.areEqual(o.optString("d"), LicenseHelper.deviceCode(ctx))) {
                  String status = o.getString("s");
                  long firstSeen = o.getLong("fs");
                  long trialEnd = o.getLong("te");
                  long serverNow = o.getLong("now");
                  long exp = o.getLong("exp");
                  String key = o.optString("k");
                  // optString gives an empty string for an absent k, and that becomes a null
                  // keyMask rather than an empty one.
                  String keyMask = key.length() == 0 ? null : key;
                  return new LicenseState(firstSeen, trialEnd, serverNow, exp, status, keyMask);
               }
            } catch (Exception e) {
            }
         }
      }

      return null;
   }

   // Strips leading zero bytes and re-adds one when the high bit is set, as a DER INTEGER needs.
   public static byte[] toDerInteger(byte[] bytes) {
      // The loop stops one byte before the end, so an all-zero input keeps its last zero and still
      // yields a one-byte integer. Example: {0x00,0x00,0x85} trims to {0x85}; its high bit is set,
      // so the result is {0x00,0x85}. {0x00,0x12} becomes {0x12}.
      int index = 0;

      while(index < bytes.length - 1) {
         if (bytes[index] != 0) {
            byte[] trimmed = ArraysKt.copyOfRange(bytes, index, bytes.length);
            if ((trimmed[0] & 128) != 0) {
               return ArraysKt.plus(new byte[]{0}, trimmed);
            } else {
               return trimmed;
            }
         }

         ++index;
      }

      // This is reached only when every byte before the last is zero. The last byte alone is kept
      // and padded by the same rule.
      byte[] rest = ArraysKt.copyOfRange(bytes, index, bytes.length);
      if ((rest[0] & 128) != 0) {
         return ArraysKt.plus(new byte[]{0}, rest);
      } else {
         return rest;
      }
   }

   /**
    * Returns null on success and a short code otherwise: network when the call or the read fails,
    * bad_signature when a 2xx payload does not verify, the server's error field when it has one,
    * or http_ followed by the status code.
    */
   public static String postLicenseRequest(Context ctx, String path, JSONObject body) {
      okhttp3.Response response;
      try {
         okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
         // The apartman.license.url system property can replace the base URL. path is appended
         // directly, so callers pass it with a leading slash, as checkLicense does with /check.
         requestBuilder.url(System.getProperty("apartman.license.url", "https://license.example/api/apartman").concat(path));
         String json = body.toString();
         requestBuilder.method("POST", okhttp3.RequestBody.create(json, okhttp3.MediaType.get("application/json; charset=utf-8")));
         okhttp3.Request request = requestBuilder.build();
         response = httpClient.newCall(request).execute();
      } catch (Exception e) {
         return "network";
      }

      try {
         String result;
         try {
            okhttp3.ResponseBody responseBody = response.body();
            // A missing body is treated as empty text. That text fails JSON parsing and leaves
            // reply null.
            String text = responseBody != null ? responseBody.string() : "";
            result = null;
            JSONObject reply = null;
            try {
               reply = new JSONObject(text);
            } catch (Exception e) {
            }

            int code = response.code();
            // Success needs both a 2xx code and a parsable JSON body. A 2xx reply with unparsable
            // text drops into the error branch and yields a code such as http_200.
            if (200 <= code && code < 300 && reply != null) {
               String payload = reply.optString("p");
               String signature = reply.optString("sig");
               if (verifySignature(payload, signature)) {
                  // Only a verified pair is stored, together with the current wall-clock time
                  // under son_kontrol. apply writes asynchronously, and result stays null, so the
                  // caller sees success.
                  ctx.getSharedPreferences("lisans_sunucu", 0).edit().putString("p", payload).putString("sig", signature).putLong("son_kontrol", System.currentTimeMillis()).apply();
               } else {
                  result = "bad_signature";
               }
            } else {
               if (reply != null) {
                  String error = reply.optString("error");
                  // Because optString returns an empty string for a missing key, only a non-empty
                  // error replaces the generic http_ code.
                  if (error != null && error.length() != 0) {
                     result = error;
                  }
               }

               if (result == null) {
                  result = "http_" + response.code();
               }
            }
         } catch (Throwable failure) {
            // If reading fails, the response is closed with the failure attached and the failure
            // is rethrown. The outer catch then maps any Exception to network.
            kotlin.io.CloseableKt.closeFinally(response, failure);
            throw failure;
         }

         response.close();
         return result;
      } catch (Exception e) {
         return "network";
      }
   }

   /**
    * Returns the same result codes as postLicenseRequest.
    */
   public static String checkLicense(Context ctx) {
      try {
         JSONObject request = new JSONObject().put("d", LicenseHelper.deviceCode(ctx)).put("v", NetworkHelper.getAppVersion(ctx));
         SharedPreferences trialPrefs = ctx.getSharedPreferences("trial", 0);
         long firstSeen = trialPrefs.getLong("first", 0L);
         // The first call stores the current time as the trial start. Later calls send that same
         // value, so f stays fixed across checks on this installation.
         if (firstSeen <= 0L) {
            firstSeen = System.currentTimeMillis();
            trialPrefs.edit().putLong("first", firstSeen).apply();
         }

         JSONObject withFirstSeen = request.put("f", firstSeen);
         String signingHash = SigningCertificates.getSigningCertificateHash(ctx);
         // At most the first 16 characters of the signing certificate hash are sent, or an empty
         // string when there is no hash.
         JSONObject withSigningHash = withFirstSeen.put("sg", signingHash != null ? StringsKt.take(signingHash, 16) : "");
         return postLicenseRequest(ctx, "/check", withSigningHash);
      } catch (Throwable thrown) {
         // Whatever was thrown, including a checked exception, leaves this method unchanged and
         // unwrapped.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Returns false when the signature does not decode to exactly 64 bytes, and also when decoding
    * or verification throws, so callers never receive an exception from it.
    */
   public static boolean verifySignature(String payload, String sigB64) {
      try {
         byte[] raw = Base64.decode(sigB64, 0);
         if (raw.length == 64) {
            // The embedded key is X.509-encoded and read as an EC public key; the same key is used
            // for every verification.
            PublicKey pub = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.decode("MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEqpL56KlYY1laN694fFdS8avaMQkjTW1BUNJl4bRYQ+PTNZY+dK0ryazLWWpQa28ZiC7Pyyu9qvMbBySEkws99g==", 0)));
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(pub);
            byte[] data = payload.getBytes(Charsets.UTF_8);
            verifier.update(data);
            // The signature arrives as raw r||s; Signature expects a DER SEQUENCE of two INTEGERs.
            byte[] r = toDerInteger(ArraysKt.copyOfRange(raw, 0, 32));
            byte[] s = toDerInteger(ArraysKt.copyOfRange(raw, 32, 64));
            // Each half is written as tag 2 followed by a one-byte length. For a 32-byte r with
            // its high bit set, toDerInteger returns 33 bytes, so that part starts with 02 21.
            byte[] sequence = ArraysKt.plus(ArraysKt.plus(ArraysKt.plus(new byte[]{2, (byte)r.length}, r), new byte[]{2, (byte)s.length}), s);
            // Tag 48 (0x30) marks the SEQUENCE. With two 33-byte integers the body is 70 bytes, so
            // the final array starts with 30 46 and is 72 bytes long.
            return verifier.verify(ArraysKt.plus(new byte[]{48, (byte)sequence.length}, sequence));
         }
      } catch (Exception e) {
      }

      return false;
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
