/*
 * Checks that getMd5 gives lowercase hexadecimal digests padded to 32 digits, including one
 * starting with two zeros.
 */
package draberen.client.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class HashGeneratorTest {

    @Test
    void getMd5GivesThirtyTwoHexDigitsWithLeadingZeros() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", HashGenerator.getMd5(""));
        assertEquals("00411460f7c92d2124a67ea0f4cb5f85", HashGenerator.getMd5("363"));
    }
}
