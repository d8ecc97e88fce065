/*
 * Registers an ARouter service at path /ad/manager named AdService; its init hook does nothing.
 */
package app.ad.manager;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

@Route(path = "/ad/manager", name = "AdService")
public class AdServiceProvider implements IProvider {

    @Override
    public void init(Context context) {
    }
}
