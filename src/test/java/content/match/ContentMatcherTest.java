/*
 * Tests ContentMatcher, which turns a URL into a Match of type, slug and edition using regexes
 * mapped to triples whose second and third entries act as edition and blank-slug default.
 */
package content.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.Triple;
import org.junit.Test;

public class ContentMatcherTest {
    /**
     * The lookbehind stays open: each pattern adds its path and closes it, so only the segment
     * after the path is matched.
     */
    private static final String HOST = "(?<=(?:http|(?:https))://(?:www\\.|(?!www))technews.example";

    private final ContentMatcher<String, String> matcher = new ContentMatcher<>(patterns());

    private static Map<String, Triple<String, String, String>> patterns() {
        Map<String, Triple<String, String, String>> map = new LinkedHashMap<>();
        map.put(HOST + "/news/)[^/]+", new Triple<>("Article", null, null));
        map.put(HOST + "/us/review/)[^/]+", new Triple<>("Review", "us", null));
        map.put("/latest/(\\w*)", new Triple<>("Article", null, "today"));
        return map;
    }

    @Test
    public void storyUrlGivesTypeSlugAndEdition() {
        // The trailing slash stops [^/]+, giving slug "phone-x".
        Match<String, String> match = matcher.match("https://www.technews.example/us/review/phone-x/");
        assertEquals(new Match<>("Review", "phone-x", "us"), match);
        assertEquals("new-chip", matcher.match("http://technews.example/news/new-chip").getSlug());
    }

    @Test
    public void unmatchedUrlGivesNullAndBlankGroupGivesDefaultSlug() {
        assertNull(matcher.match("https://www.technews.example/about/"));
        // Nothing follows "/news/", so [^/]+ fails and the result is null.
        assertNull(matcher.match("https://www.technews.example/news/"));
        // The empty (\w*) group falls back to the triple's "today".
        assertEquals("today", matcher.match("https://technews.example/latest/").getSlug());
    }
}
