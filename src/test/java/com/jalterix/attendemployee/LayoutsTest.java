/*
 * Robolectric checks that the layouts, menus and drawables the app code names load under AppTheme,
 * with no activity started. A plain Application replaces the app's own, so no app component,
 * config or backend is involved. Layouts with view binding are inflated by calling each binding's
 * static inflate through reflection; the others are inflated directly, and the views the code
 * looks up are checked by id and widget type.
 */
package com.jalterix.attendemployee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.jalterix.attendemployee.databinding.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every layout the app names inflates in the app's theme, and its view-binding class finds each
 * view it binds with the type it expects; the menus and drawables the code names resolve.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {

    /**
     * Binding classes generated for the app's layouts; a new layout with view binding is only
     * covered once its class is added here, and each needs a static inflate(LayoutInflater).
     */
    private static final Class<?>[] BINDINGS = {
            ActivityApplyLeaveBinding.class, ActivityBiometricEnrollmentBinding.class, ActivityContentBinding.class,
            ActivityDashboardBinding.class, ActivityEmployeeEnrollmentBinding.class, ActivityFirstScreenBinding.class,
            ActivityHospitalRegiterBinding.class, ActivityLeaveManagementAdapterBinding.class,
            ActivityLeaveManagementBinding.class, ActivityLeaveRequestBinding.class,
            ActivityLeaveStatusAdapterBinding.class, ActivityLeaveStatusBinding.class,
            ActivityLeaveStatusViewBinding.class, ActivityLoginBinding.class, ActivityLogoutBinding.class,
            ActivityMarkAttendanceBinding.class, ActivityMenuBinding.class, ActivityNewUiLoginBinding.class,
            ActivityRegistrationBinding.class, ActivityUserListBinding.class, ActivityViewImagesIpBinding.class,
            AlertPopupDialogBinding.class, AmbulanceListAdapterBinding.class, AppBarMenuBinding.class,
            BackOfficeEmployeeDialogBinding.class, BottomSheetLayoutBinding.class, EmployeeShiftsBinding.class,
            ImageViewItemBinding.class, NavHeaderMenuBinding.class, PreviewImageBinding.class,
    };

    /**
     * Theme attributes that the layouts reference resolve against AppTheme through this wrapper,
     * not the bare application theme.
     */
    private static Context themed() {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }

    private static View inflate(int layout) {
        // A null parent means the root's layout params from XML are not applied, which these
        // checks do not need.
        return LayoutInflater.from(themed()).inflate(layout, null);
    }

    @Test
    public void everyBindingLayout_inflatesAndBinds() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(themed());
        for (Class<?> binding : BINDINGS) {
            // The one-argument static inflate is looked up and called with a null target; a bound
            // view that is missing or of the wrong type makes the generated bind throw, which
            // fails the test.
            ViewBinding bound = (ViewBinding) binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            assertNotNull(binding.getSimpleName(), bound.getRoot());
        }
    }

    @Test
    public void drawer_holdsEveryItemTheMenuCodeNames() {
        // The drawer's NavigationView is taken from activity_menu, and each id the menu code
        // handles must resolve to an item.
        Menu menu = ((NavigationView) inflate(R.layout.activity_menu).findViewById(R.id.nav_view)).getMenu();
        for (int id : new int[]{R.id.mark_attendance, R.id.leave_management, R.id.hospital_register, R.id.change_password}) {
            assertNotNull(menu.findItem(id));
        }
        // Hidden by default in the layout; the dashboard shows it at runtime, as the hospital
        // register test checks.
        assertFalse(menu.findItem(R.id.hospital_register).isVisible());
    }

    @Test
    public void menus_holdTheirItems() {
        // The PopupMenu only serves as a host Menu; both menu files are inflated into it, so each
        // id is found in whichever file holds it.
        PopupMenu popup = new PopupMenu(themed(), new View(themed()));
        popup.getMenuInflater().inflate(R.menu.menu_home, popup.getMenu());
        popup.getMenuInflater().inflate(R.menu.menu_dashboard, popup.getMenu());
        assertNotNull(popup.getMenu().findItem(R.id.home));
        assertNotNull(popup.getMenu().findItem(R.id.action_logout));
    }

    @Test
    public void layoutsWithoutBinding_holdTheViewsTheCodeLooksUp() {
        // These layouts have no binding class, so each id the code looks up is checked for the
        // widget type it is cast to.
        View reason = inflate(R.layout.reasonspinner);
        assertTrue(reason.findViewById(R.id.reason_for_ot) instanceof Spinner);
        assertTrue(reason.findViewById(R.id.btn_continue) instanceof Button);
        assertTrue(reason.findViewById(R.id.btn_cancel) instanceof Button);
        assertTrue(reason.findViewById(R.id.employee_name) instanceof TextView);

        View user = inflate(R.layout.user_list_content);
        assertTrue(user.findViewById(R.id.thumbnail) instanceof ImageView);
        assertTrue(user.findViewById(R.id.btn_logout) instanceof Button);
        assertTrue(user.findViewById(R.id.linear_layout) instanceof LinearLayout);
        for (int id : new int[]{R.id.user_name, R.id.user_type, R.id.login_time, R.id.id, R.id.vehicle}) {
            assertTrue(user.findViewById(id) instanceof TextView);
        }
        RecyclerView users = inflate(R.layout.activity_user_list).findViewById(R.id.user_list);
        // The list's layout manager has to come from the XML, since nothing here sets one.
        assertNotNull(users.getLayoutManager());
    }

    @Test
    public void launcherPager_holdsTheFivePagesInOrder() {
        // Child order of the vertical pager is the page order, so index 0 through 4 must match
        // this list exactly.
        ActivityNewUiLoginBinding binding = ActivityNewUiLoginBinding.inflate(LayoutInflater.from(themed()));
        int[] pages = {R.id.layout_forget_password, R.id.layout_login, R.id.layout_change_password,
                R.id.layout_verify_otp, R.id.new_user_ll};
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], binding.viewPagerVertical.getChildAt(i).getId());
        }
        assertEquals("Next", binding.btnLogin.getText().toString());
    }

    @Test
    public void drawablesTheCodeNames_load() {
        Context context = themed();
        for (int id : new int[]{R.drawable.back_arrow, R.drawable.ic_cancel, R.drawable.input_field, R.drawable.ic_correct,
                R.drawable.ic_pending, R.drawable.ic_rejected, R.drawable.ic_sun_1, R.drawable.ic_moon_1}) {
            // getDrawable throws if an id does not load, and the width check also rejects a
            // drawable that loads without an intrinsic size.
            assertTrue(context.getDrawable(id).getIntrinsicWidth() > 0);
        }
    }
}
