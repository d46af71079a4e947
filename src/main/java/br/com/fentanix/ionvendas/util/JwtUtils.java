package br.com.fentanix.ionvendas.util;

import android.util.Base64;

public class JwtUtils {
    /**
     * Decodifica um segmento Base64 URL Safe.
     *
     * @param segment Segmento em Base64.
     * @return Conteúdo decodificado como String.
     */
    private static String decodeSegment(String segment) {
        byte[] decodedBytes = Base64.decode(segment, Base64.URL_SAFE);
        return new String(decodedBytes);
    }

    /**
     * Verifica se um token JWT não está expirado, com base no campo "exp".
     * O tempo de expiração deve estar em segundos desde 1970 (UNIX timestamp).
     *
     * @param token Token JWT.
     * @return true se o token não está expirado, false caso contrário.
     */
    public static boolean isTokenUnexpired(String token) {
        try {
            // Divide o token nas três partes (Header, Payload, Signature)
            String[] parts = token.split("\\.");
            if (parts.length != 3) {
                throw new IllegalArgumentException("Token JWT inválido. Deve conter exatamente 3 partes.");
            }

            // Decodifica o header; falha na decodificação invalida o token
            decodeSegment(parts[0]);

            // O payload está na segunda parte do token
            String payload = decodeSegment(parts[1]);

            // Analisa o campo "exp" no JSON do payload
            int expStart = payload.indexOf("\"exp\":");
            if (expStart == -1) {
                throw new IllegalArgumentException("Campo 'expiration' não encontrado no payload do JWT.");
            }

            int expEnd = payload.indexOf(',', expStart);
            if (expEnd == -1) {
                // "exp" é o último campo do payload
                expEnd = payload.indexOf('}', expStart);
            }
            // Six is the length of "exp":, so the substring starts at the number, e.g.
            // {"exp":1700000000} gives "1700000000".
            expStart += 6; // Ajusta para pular o campo "exp":
            // Whitespace after the colon makes parseLong fail, so the token is treated as expired.
            String expirationString = payload.substring(expStart, expEnd);

            // Converte o valor de segundos para milissegundos
            long expiration = Long.parseLong(expirationString) * 1000L; // Convertendo de segundos para milissegundos

            long currentTime = System.currentTimeMillis(); // Tempo atual em milissegundos

            // Compara o tempo de expiração com o tempo atual
            return expiration > currentTime;
        } catch (Exception e) {
            // Caso ocorra um erro de parsing ou decodificação, consideramos o token expirado
            return false;
        }
    }
}
