/*
 * Part of the stand-ins in stubs/ (not the real native libraries): opens the UDP sockets both
 * stand-ins use. Datagrams go to this machine's loopback broadcast address 127.255.255.255, or to
 * the address of this machine that the environment variable PARTICLE_ADDRESS names.
 */
#include <arpa/inet.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

/* Fills in the address datagrams to port go to. A listening socket is bound there, with address
 * reuse, so every listener on the port gets each broadcast. Returns the socket, or -1. */
static int open_udp(int port, struct sockaddr_in *to, int listen)
{
	const char *address = getenv("PARTICLE_ADDRESS");
	int fd, on = 1;

	memset(to, 0, sizeof *to);
	to->sin_family = AF_INET;
	to->sin_port = htons(port);
	if (inet_pton(AF_INET, address ? address : "127.255.255.255", &to->sin_addr) != 1)
		return -1;
	fd = socket(AF_INET, SOCK_DGRAM, 0);
	if (fd < 0)
		return -1;
	if (setsockopt(fd, SOL_SOCKET, SO_BROADCAST, &on, sizeof on)
	    || (listen && (setsockopt(fd, SOL_SOCKET, SO_REUSEADDR, &on, sizeof on)
			   || bind(fd, (struct sockaddr *)to, sizeof *to)))) {
		close(fd);
		return -1;
	}
	return fd;
}
