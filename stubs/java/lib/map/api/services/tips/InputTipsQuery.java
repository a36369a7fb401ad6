// Stand-in for an outside map SDK (not served): what an input-tips request asks for.
package lib.map.api.services.tips;

public class InputTipsQuery {
    private final String keyword;
    private final String city;
    private boolean cityLimit;

    public InputTipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }

    public String getKeyword() {
        return keyword;
    }
}
