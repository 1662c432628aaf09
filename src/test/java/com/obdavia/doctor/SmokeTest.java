package com.obdavia.doctor;

import static org.junit.Assert.*;

import com.obdavia.doctor.acitvity.MainActivity;
import com.obdavia.uicore.bean.LoginBean;
import com.obdavia.uicore.utils.AcacheManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SmokeTest extends AppTestBase {
    @Test
    public void logsIn() {
        MainActivity main = login(DOCTOR);
        LoginBean bean = AcacheManager.getInstance(RuntimeEnvironment.getApplication()).getModel(LoginBean.class);
        assertEquals("1001", bean.getDoctorId());
        assertNotNull(main);
    }
}
