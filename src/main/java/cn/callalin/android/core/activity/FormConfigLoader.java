/*
 * Runnable that fetches the form action list from the API client and replaces the helper's
 * formConfigs only when the list is non-empty; any exception is printed and leaves the previous
 * list in place.
 */
package cn.callalin.android.core.activity;

import cn.callalin.android.core.utils.MiscUtils;

import java.util.List;

class FormConfigLoader implements Runnable {

    final FormInjectHelper formHelper;
    final FormApiClient configProvider;

    FormConfigLoader(FormInjectHelper formHelper, FormApiClient configProvider) {
        this.formHelper = formHelper;
        this.configProvider = configProvider;
    }

    @Override
    public void run() {
        try {
            List<FormConfigData> actionList = configProvider.fetchActionList();
            if (MiscUtils.isListNotEmpty(actionList)) {
                formHelper.formConfigs = actionList;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
