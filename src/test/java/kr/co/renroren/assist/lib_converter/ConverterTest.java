/*
 * Checks AuthConverter and InfoConverter on raw JSON strings, malformed input included, with no
 * network involved.
 */
package kr.co.renroren.assist.lib_converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import kr.co.renroren.assist.lib_converter.entry.AuthEntry;
import kr.co.renroren.assist.lib_converter.entry.InfoEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConverterTest {

    @Test
    public void authConverterReadsBothShapesAndReportsParseErrors() {
        AuthConverter converter = new AuthConverter();

        // Nested shape: result.code arrives as the string "2001" and is read as the int 2001, and
        // the missing data key leaves getData null.
        AuthEntry nested = (AuthEntry) converter.parser("{\"result\":{\"code\":\"2001\",\"msg\":\"unknown\"}}");
        assertEquals(2001, nested.getResultCode());
        assertEquals("unknown", nested.getResultMsg());
        assertNull(nested.getData());

        // Flat shape: resultCode is a JSON number, and the items of data.apklist fill AuthApkItem
        // fields by key name.
        AuthEntry flat = (AuthEntry) converter.parser("{\"resultCode\":1000,\"resultMsg\":\"ok\",\"data\":"
                + "{\"apklist\":[{\"packagename\":\"a.b\",\"versioncode\":\"7\",\"apktype\":\"AP001\"}]}}");
        assertEquals(1000, flat.getResultCode());
        assertEquals("a.b", flat.getData().getApklist().get(0).getPackagename());
        assertEquals("AP001", flat.getData().getApklist().get(0).getApktype());

        // A non-numeric code such as "x1" and JSON that is not an object both give an entry
        // carrying RESULT_CODE_PARSE_ERROR rather than null; only a null string gives null.
        assertEquals(AuthConverter.RESULT_CODE_PARSE_ERROR,
                ((AuthEntry) converter.parser("{\"result\":{\"code\":\"x1\"}}")).getResultCode());
        AuthEntry notObject = (AuthEntry) converter.parser("[1]");
        assertEquals(AuthConverter.RESULT_CODE_PARSE_ERROR, notObject.getResultCode());
        assertEquals(AuthConverter.RESULT_MSG_PARSE_ERROR, notObject.getResultMsg());
        assertNull(converter.parser(null));
    }

    @Test
    public void infoConverterFillsTheListOnlyOn1000() {
        InfoConverter converter = new InfoConverter();

        // InfoConverter keeps the code as a string and reads the data array only for code 1000;
        // for 3001 the list stays null, and a non-object gives null, unlike AuthConverter.
        InfoEntry ok = converter.parser("{\"result\":{\"code\":\"1000\"},\"data\":[{\"pkg_name\":\"a.b\",\"ver_code\":\"3\"}]}");
        assertEquals("a.b", ok.getArrayList().get(0).getPkg_name());
        assertEquals("3", ok.getArrayList().get(0).getVer_code());

        InfoEntry other = converter.parser("{\"result\":{\"code\":\"3001\"},\"data\":[{\"pkg_name\":\"a.b\"}]}");
        assertEquals("3001", other.getResultCode());
        assertNull(other.getArrayList());

        assertNull(converter.parser("[1]"));
    }
}
