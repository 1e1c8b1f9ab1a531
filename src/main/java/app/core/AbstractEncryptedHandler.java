/*
 * Fills a request form from request info. Raw data is obtained, encoded with the key parameters'
 * IV and put in "data". Otherwise the params become JSON, which may be encrypted with a key built
 * from the context holder before it is added. The IV falls back to an empty string when the holder
 * has no key parameters.
 */
package app.core;

public abstract class AbstractEncryptedHandler extends BaseRequestHandler {

    /**
     * Passed to the base handler's constructor as its tag.
     */
    public static final String TAG = "z30";

    public Encrypter encrypter;

    public AbstractEncryptedHandler(AppContextHolder holder, Encrypter encrypter) {
        super(holder, TAG);
        this.encrypter = encrypter;
    }

    @Override
    public void fillForm(RequestForm.Builder packBuilder, RequestInfo info) {
        DataObtainer dataObtainer = new DataObtainer(contextHolder);
        String iv = "";
        if (contextHolder.getKeyParam() != null) {
            iv = contextHolder.getKeyParam().getIv();
        }
        if (info.isRawData()) {
            try {
                // If obtaining or encoding throws, the trace is printed and no "data" field is
                // added to the form.
                packBuilder.add("data", DataEncoder.encode(dataObtainer.obtain(info.getRawData()), iv));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String json = dataObtainer.obtainJson(info.getParams(), iv);
            KeyParam keyParam = contextHolder.getKeyParam();
            // Plain json is sent unless key parameters exist and encryption is enabled; without key
            // parameters it goes in the "data" field.
            if (keyParam != null && keyParam.isEncryptEnabled()) {
                json = StringCipher.encrypt(json, KeyFactory.createKey(contextHolder));
            }
            packBuilder.add(keyParam != null ? keyParam.getFieldName() : "data", json);
        }
    }
}
