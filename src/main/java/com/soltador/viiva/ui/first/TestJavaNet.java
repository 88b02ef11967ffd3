/*
 * Activity with no layout and empty lifecycle hooks. Its test method sends the same banner-list
 * request twice, once through the inherited process wrapper and once through the static
 * Function.process, each with an empty callback.
 */
package com.soltador.viiva.ui.first;

import com.soltador.viiva.repository.component.Function;
import com.soltador.viiva.repository.component.RepositoryKt;
import com.soltador.viiva.repository.component.RepositoryNet;
import com.soltador.viiva.sbase.BaseActivity;

public class TestJavaNet extends BaseActivity {
    @Override
    protected int provideLayoutId() {
        return 0;
    }

    @Override
    protected void bindViewById() {

    }

    @Override
    protected void initListeners() {

    }

    public void test() {
        RepositoryKt.request(RepositoryNet.api.getBannerList("1"), process(data -> {

        }));
        RepositoryKt.request(RepositoryNet.api.getBannerList("1"), Function.process(data -> {

        }));
    }

    @Override
    protected void requestDatas() {

    }
}
