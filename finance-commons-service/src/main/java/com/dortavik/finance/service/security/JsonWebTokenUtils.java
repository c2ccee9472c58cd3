/*
 * Issues and reads HMAC-signed JSON Web Tokens for a user with the jjwt library. Both directions
 * decode a Base64 secret into an HS512 key, then either sign the DTO's user id, email and expiry
 * or verify a token and copy those claims into a new DTO.
 */
package com.dortavik.finance.service.security;

import com.dortavik.finance.dto.JWTAuthDetailsDTO;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.security.Key;
import java.util.Base64;
import java.util.Date;

import javax.crypto.spec.SecretKeySpec;

import org.springframework.stereotype.Component;

@Component
public class JsonWebTokenUtils {

  private SignatureAlgorithm signatureAlgorithm = SignatureAlgorithm.HS512;

  public String createJsonWebToken(JWTAuthDetailsDTO jwtAuthDetailsDTO, String secretKey) {

    Key deserializedKey = deserializeKey(secretKey);

    return Jwts.builder()
        .setSubject(jwtAuthDetailsDTO.getUserId())
        .claim("email", jwtAuthDetailsDTO.getEmail())
        .setExpiration(jwtAuthDetailsDTO.getExpirationDate())
        .signWith(getSignatureAlgorithm(), deserializedKey)
        .compact();
  }

  private Key deserializeKey(String encodedKey) {
    byte[] decodedKey = Base64.getDecoder().decode(encodedKey);
    // The key is tagged with HS512's JCA name, so signing and verifying use the same algorithm.
    return new SecretKeySpec(decodedKey, getSignatureAlgorithm().getJcaName());
  }

  private SignatureAlgorithm getSignatureAlgorithm() {
    return this.signatureAlgorithm;
  }

  public JWTAuthDetailsDTO parseAndValidate(String token, String secretKey)
      throws Exception {
    JWTAuthDetailsDTO jwtAuthDetailsDTO = null;

    // Decoding happens outside the try, so a malformed Base64 secret surfaces as
    // IllegalArgumentException, not the wrapped Exception.
    Key deserializedKey = deserializeKey(secretKey);

    try {
      // parseClaimsJws checks the signature and rejects expired tokens, both as JwtException
      // subtypes.
      Claims claims = Jwts.parser()
          .setSigningKey(deserializedKey)
          .parseClaimsJws(token).getBody();

      String userId = claims.getSubject();
      String email = (String) claims.get("email");
      Date expirationDate = claims.getExpiration();

      jwtAuthDetailsDTO = new JWTAuthDetailsDTO();
      jwtAuthDetailsDTO.setUserId(userId);
      jwtAuthDetailsDTO.setEmail(email);
      jwtAuthDetailsDTO.setExpirationDate(expirationDate);
    } catch (final JwtException ex) {
      // The cause is not attached, so callers see only this message.
      throw new Exception("Unable to validate JWT");
    }
    return jwtAuthDetailsDTO;
  }

  private String serializeKey(Key key) {
    return Base64.getEncoder().encodeToString(key.getEncoded());
  }
}
