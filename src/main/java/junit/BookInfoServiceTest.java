/*
 * Boots the Spring context from beans.xml once per class, looks up the user and book services by
 * bean name, and exercises saving and finding a user and printing Hibernate's session statistics.
 * The tests share the static context and the database it points to, so their outcomes depend on
 * data left by earlier runs.
 */
package junit;

import com.galdedex.bean.user.UserInfo;
import com.galdedex.service.bookinfo.BookInfoService;
import com.galdedex.service.user.UserService;
import com.galdedex.utils.MD5;

import javax.persistence.EntityManagerFactory;

import org.hibernate.jpa.internal.EntityManagerFactoryImpl;
import org.junit.BeforeClass;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.orm.jpa.EntityManagerFactoryInfo;

public class BookInfoServiceTest{
  private static UserService userService;
  private static BookInfoService bookService;
  private static ApplicationContext act;
  @BeforeClass
  public static void setUpBeforeClass() throws Exception {
    act = new ClassPathXmlApplicationContext("beans.xml");
    userService = (UserService) act.getBean("userServiceBean");
    bookService = (BookInfoService) act.getBean("bookInfoServiceBean");
  }

  @org.junit.Test
  public void testAddUser(){
    UserInfo user = new UserInfo();
    user.setUsername("admin");
    // Hashed here because save stores the value as given while find hashes its plain argument, so
    // both sides compare the same digest.
    user.setPassword(MD5.MD5Encode("123456"));
    userService.save(user);
  }
  @org.junit.Test
  public void testFindUser(){
    // Passes only if an admin row with this password already exists, for example from testAddUser;
    // with none, find returns null and getUsername throws.
    System.out.println(userService.find("admin", "123456").getUsername());
  }

  @org.junit.Test
  public void testCache(){
    EntityManagerFactoryInfo entityManagerFactoryInfo = (EntityManagerFactoryInfo) act.getBean("entityManagerFactory");
    EntityManagerFactory emf = entityManagerFactoryInfo.getNativeEntityManagerFactory();

    // The cast relies on Hibernate being the JPA provider behind entityManagerFactory; statistics
    // are printed after getScrollData so they include its queries.
    EntityManagerFactoryImpl emfImp = (EntityManagerFactoryImpl) emf;
    bookService.getScrollData();
    System.out.println(emfImp.getSessionFactory().getStatistics());
  }
}
